/*
 * Feeds a canvas-sized int pixel buffer to AWT as an image. The class is the ImageProducer behind
 * an Image created from its own canvas, keeps one registered consumer, and pushes pixels to it
 * before each draw. init must run first: it sizes the buffer, builds the color model and creates
 * the image. AWT then calls startProduction, which registers the consumer through addConsumer.
 * draw and drawRegion push all or part of the buffer through flush or flushRegion and then paint
 * the image, while static helpers build shared noise texture layers and read loader slot values.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

final class CanvasImageProducer extends CanvasHandler implements
        ImageProducer
{

	/**
	 * Only one consumer is kept. A later addConsumer replaces the previous one, and pixels go only
	 * to the stored one.
	 */
	private ImageConsumer consumer;
	private Image image;
	private Canvas canvas;
	/**
	 * Direct 32-bit model with red, green and blue masks 0xff0000, 0xff00 and 0xff and no alpha
	 * mask, so each pixel int is 0xRRGGBB.
	 */
	private ColorModel colorModel;

	public final synchronized void addConsumer(ImageConsumer consumer)
	{
		try
		{
			consumerCalls++;
			this.consumer = consumer;
			// These header calls run under this object's lock, and flush takes the same lock, so
			// pixels cannot reach the new consumer before it has its size and color model.
			consumer.setDimensions(width, height);
			consumer.setProperties(null);
			consumer.setColorModel(colorModel);
			// Hints 14 combine the ImageConsumer flags TOPDOWNLEFTRIGHT, COMPLETESCANLINES and
			// SINGLEPASS (2 + 4 + 8).
			consumer.setHints(14);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.addConsumer(").append(consumer != null ? "{...}" : "null").append(')').toString());
		}
	}

	public final synchronized boolean isConsumer(ImageConsumer consumer)
	{
		try
		{
			checkCalls++;
			// Comparison is by identity, so only the stored object counts. A null argument matches
			// only when no consumer is registered.
			if(consumer != this.consumer)
				return false;
			else
				return true;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.isConsumer(").append(consumer != null ? "{...}" : "null").append(')').toString());
		}
	}

	public final synchronized void removeConsumer(ImageConsumer consumer)
	{
		try
		{
			// A consumer other than the stored one is ignored, so removing a stale consumer cannot
			// detach the current one.
			if(consumer == this.consumer)
				this.consumer = null;
			removeCalls++;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.removeConsumer(").append(consumer != null ? "{...}" : "null").append(')').toString());
		}
	}

	public final void requestTopDownLeftRightResend(ImageConsumer imageconsumer)
	{
		try
		{
			topDownCalls++;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.requestTopDownLeftRightResend(").append(imageconsumer != null ? "{...}" : "null")
					.append(')').toString());
		}
	}

	public final void startProduction(ImageConsumer imageconsumer)
	{
		try
		{
			producerCalls++;
			// Production here is only registration; pixels are delivered later by flush or
			// flushRegion.
			addConsumer(imageconsumer);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.startProduction(").append(imageconsumer != null ? "{...}" : "null").append(')').toString());
		}
	}

	private synchronized void flush(byte byte0)
	{
		try
		{
			flushCalls++;
			// Every caller in this class passes -66, so the push runs whenever a consumer is
			// attached.
			if(byte0 != -66)
				return;
			if(consumer == null)
				return;
			// Sends the whole buffer with scan size width and then reports a finished frame
			// (SINGLEFRAMEDONE), so the image shows these pixels on its next draw.
			consumer.setPixels(0, 0, width, height, colorModel, pixels, 0, width);
			consumer.imageComplete(2);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.J(").append(byte0).append(')').toString());
		}
	}

	/**
	 * The first int is the y and the second the x given to drawImage. The buffer is pushed to the
	 * consumer first, so the painted image matches the current pixels.
	 */
	final void draw(int i, int j, Graphics g, byte byte0)
	{
		try
		{
			int k = 101 / ((byte0 - 39) / 40);
			paintCalls++;
			flush((byte) -66);
			g.drawImage(image, j, i, canvas);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.B(").append(i).append(',').append(j).append(',')
					.append(g != null ? "{...}" : "null").append(',').append(byte0).append(')').toString());
		}
	}

	/**
	 * Parameters map as width i, y j, height k and x l. flushRegion sends only that rectangle and
	 * clipRect limits painting to it, while the full image is drawn at the origin. For example, x
	 * 10 and y 20 on a 640-wide canvas start setPixels at offset 20*640+10 = 12810.
	 */
	final void drawRegion(Graphics g, int i, int j, boolean flag, int k, int l) {
		try {
			flushRegion(j, -102, k, i, l);
			clipCalls++;
			Shape shape = g.getClip();
			g.clipRect(l, j, i, k);
			g.drawImage(image, 0, 0, canvas);
			// A true flag drops the consumer, so later flushes send nothing until AWT registers
			// one again through startProduction.
			if(flag)
				consumer = null;
			// Restores the caller's clip, which getClip may have returned as null for no clip.
			g.setClip(shape);
		} catch(RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.C(").append(g != null ? "{...}" : "null").append(',').append(i).append(',').append(j).append(',')
					.append(flag).append(',').append(k).append(',').append(l).append(')').toString());
		}
	}

	final void init(int i, Canvas canvas)
	{
		try
		{
			initCalls++;
			this.canvas = canvas;
			// The buffer takes the canvas size at this moment; later resizes do not change it.
			width = this.canvas.getSize().width;
			height = this.canvas.getSize().height;
			pixels = new int[height * width];
			colorModel = new DirectColorModel(32, 0xff0000, 65280, 255);
			// createImage(this) makes this object the image's producer, and AWT calls
			// startProduction on it when the image is prepared or drawn.
			image = this.canvas.createImage(this);
			if(i <= 76)
				buildTextures(null, -70);
			// prepareImage asks AWT to start production, and flush sends pixels only once a
			// consumer is registered, so each flush after a prepareImage can deliver the buffer.
			flush((byte) -66);
			this.canvas.prepareImage(image, this.canvas);
			flush((byte) -66);
			this.canvas.prepareImage(image, this.canvas);
			flush((byte) -66);
			this.canvas.prepareImage(image, this.canvas);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.A(").append(i).append(',').append(canvas != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * Sends the rectangle of width l and height k at x i1 and y i. The source offset i*width+i1
	 * with scan size width picks that rectangle out of the full-width buffer. The only caller
	 * passes j = -102, which is at or below -58, so the push proceeds.
	 */
	private synchronized void flushRegion(int i, int j, int k, int l, int i1)
	{
		try
		{
			regionCalls++;
			if(j > -58)
				return;
			if(consumer == null)
				return;
			consumer.setPixels(i1, i, l, k, colorModel, pixels, i * width + i1, width);
			consumer.imageComplete(2);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.G(").append(i).append(',').append(j).append(',').append(k).append(',').append(l).append(',')
					.append(i1).append(')').toString());
		}
	}

	// Adds k octaves of noise into the byte buffer starting at i, then offsets every value by 127.
	static final void mixNoise(int i, float f, int j, byte abyte0[], float f1, int k, float f2,
							   float f3, int l, int i1, int j1, float f4, byte byte0, NoiseGenerator generator)
	{
		// The flag decides whether each loop starts with its bound test. checkOctave and checkEnd
		// switch between a bound test and one step of work.
		boolean flag = client.reentryGuard;
		try
		{
			noiseCalls++;
			// k1 = l*j bytes are written per octave, starting at index i.
			int k1 = l * j;
			if(byte0 <= 115)
				noiseState = -101;
			float af[] = new float[k1];
			int octave = 0;
			boolean checkOctave;
			if(flag)
				checkOctave = false;
			else
				checkOctave = true;
			octaves:
			while(true)
			{
				if(!checkOctave)
				{
					int offset = i;
					// Each octave samples with the spans divided by the grid sizes, and its
					// amplitude is 127*f4.
					generator.fill(0, j1, true, l, f1 / (float)l, af, f2 / (float)j1, f3 / (float)j, i1, 127F * f4, j);
					// Amplitude falls by the factor f per octave while the spans double. With f4
					// at 1 and f at 0.5, the octaves peak at 127, 63.5 and 31.75.
					f4 *= f;
					f3 *= 2.0F;
					int index = 0;
					boolean checkEnd;
					if(flag)
						checkEnd = false;
					else
						checkEnd = true;
					while(true)
					{
						if(checkEnd)
						{
							if(k1 <= index)
							{
								f1 *= 2.0F;
								f2 *= 2.0F;
								octave++;
								checkOctave = true;
								continue octaves;
							}
							checkEnd = false;
							continue;
						}
						// The float sum is truncated toward zero and then narrowed to a byte, so
						// totals beyond -128..127 wrap instead of clamping.
						abyte0[offset] = (byte)(int)(abyte0[offset] + af[index]);
						offset++;
						index++;
						checkEnd = true;
					}
				}
				// Reached after each octave; once k octaves are done, the bytes are shifted and
				// the method returns.
				if(k <= octave)
				{
					int offset = i;
					int index = 0;
					boolean checkEnd;
					if(flag)
						checkEnd = false;
					else
						checkEnd = true;
					while(true)
					{
						if(checkEnd)
						{
							if(k1 <= index)
								return;
							checkEnd = false;
						} else
						{
							// Adding 127 wraps as well: 0 becomes 127, -127 becomes 0 and 1
							// becomes -128.
							abyte0[offset] += 127;
							offset++;
							index++;
							checkEnd = true;
						}
					}
				}
				checkOctave = false;
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.K(").append(i).append(',').append(f).append(',').append(j).append(',')
					.append(abyte0 != null ? "{...}" : "null").append(',').append(f1).append(',').append(k).append(',')
					.append(f2).append(',').append(f3).append(',').append(l).append(',').append(i1).append(',').append(j1)
					.append(',').append(f4).append(',').append(byte0).append(',').append(generator != null ? "{...}" : "null")
					.append(')').toString());
		}
	}

	static final void buildTextures(RenderContext rendercontext, int i)
	{
		try {
			// Each shared layer is built and packed once; later calls find it non-null and skip
			// it.
			if (TextureData.baseLayers == null)
				TextureData.baseLayers = Packer.pack((new Crypto()).generate(128, 128, 16, 2), (byte) 56, false);
			buildCalls++;
			if (DetailData.layers == null)
				DetailData.layers = Packer.pack((new PaletteTexture()).generate(16, 103, 128, 128),
						(byte) 126, false);
			// A call with i other than 128 recurses once with 128. There both layers are already
			// set and the render context is null, so that call only adds to buildCalls.
			if (i != 128)
				buildTextures(null, 128);

			// The third layer needs a render context whose map limits report support, and it is
			// built only while IntMap.lastObject is unset.
			if (rendercontext != null && rendercontext.mapLimits.isSupported((byte) 46) && IntMap.lastObject == null)
			{
				byte abyte0[] = LocAccumulator.generate(128, (byte) -89, 128, 16, 8, 0.5F, 16F,
						new RandomSeed(419684), 4F, 0.6F, 4F);
				IntMap.lastObject = Packer.pack(abyte0, (byte) 40, false);
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.H(").append(rendercontext != null ? "{...}" : "null").append(',').append(i).append(')').toString());
		}
	}

	/**
	 * Per-method call counters, each incremented as its method starts.
	 */
	static int initCalls;
	static int producerCalls;
	static int paintCalls;
	static int clipCalls;
	static int regionCalls;
	static int topDownCalls;
	static int consumerCalls;
	static int checkCalls;
	static int removeCalls;
	static int flushCalls;
	static int buildCalls;
	static int noiseCalls;
	static int noiseState;
	static boolean ready = false;
	static int valueCalls;
	static int mode = 0;


	static final int getLoaderValue(boolean flag, int i, int j, int k)
	{
		try {
			valueCalls++;
			ModelLoader3 modelloader3 = NamedNode.lookup(j, (byte) -88, flag);
			if(k <= -36)
			{
				if(modelloader3 == null)
					return 0;
				// ~a < ~b holds exactly when a > b, so slotIds[i] is read only for 0 <= i <
				// length. With three slots, i = 2 gives ~3 = -4 < ~2 = -3 and returns slotIds[2],
				// while i = 3 returns 0.
				if (i >= 0 && ~modelloader3.slotIds.length < ~i)
					return modelloader3.slotIds[i];
				else
					return 0;
			} else
			{
				// For k above -36 the looked-up loader is ignored and 16 is returned.
				return 16;
			}
		} catch(RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("oo.I(").append(flag).append(',').append(i).append(',').append(j).append(',').append(k).append(')').toString());
		}
	}
}
