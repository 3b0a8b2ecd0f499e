/*
 * Base type for texture providers. It holds the device, archive index, constants and enabled flag
 * given at construction, plus a base mode that starts at TextureModes.defaultMode and that setBase
 * replaces only when its flag is false. Subclasses return a Direct3D texture per id.
 */
import jagdx.IDirect3DBaseTexture;

abstract class TextureSource {

	TextureMode base;
	ArchiveIndex archive;
	Constants constants;
	boolean enabled;
	GraphicsDevice device;

	TextureSource(GraphicsDevice graphicsdevice, ArchiveIndex archiveindex, Constants constants1, boolean flag, int i)
	{
		try
		{
			base = TextureModes.defaultMode;
			constants = constants1;
			enabled = flag;
			device = graphicsdevice;
			archive = archiveindex;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
	}

	abstract IDirect3DBaseTexture getTexture(int i);

	void setBase(boolean flag, TextureMode mode)
	{
		try
		{
			if(flag)
			{
				return;
			} else
			{
				base = mode;
				return;
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
	}

}
