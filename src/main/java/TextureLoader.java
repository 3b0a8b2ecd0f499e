/**
 * Reports progress through a PacketBuffer whose last offsetByte bytes are not counted: readSize
 * gives a percentage, and readBytes hands back the whole array once the position reaches that end.
 * Static helpers create and bind a GL buffer.
 */
final class TextureLoader extends ResourceBase {

	/**
	 * Returns 0 with no buffer; otherwise position * 100 / (length - offsetByte), e.g. length
	 * 1010, offsetByte 10 and position 500 give 50. Guards below 84 first call readBytes with 94,
	 * which returns null at once.
	 */
	final int readSize(int guard) {
		try {
			decodeCounter++;
			if (guard < 84)
				readBytes(94);
			if (dataBlock == null)
				return 0;
			return dataBlock.position * 100 / (-offsetByte + dataBlock.data.length);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uca.D(" + guard + ')');
		}
	}

	/**
	 * Only guard 14 reads; before the end is reached, or after a failure, it throws, and the
	 * handler below wraps that.
	 */
	final byte[] readBytes(int guard) {
		try {
			if (guard != 14)
				return null;
			readCounter++;
			if (!failed && dataBlock.position >= -offsetByte + dataBlock.data.length)
				return dataBlock.data;
			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uca.A(" + guard + ')');
		}
	}

	static final void openBuffer(int size, int target, boolean keepFlag) {
		try {
			loadCounter++;
			if (!keepFlag)
				pendingFlag = -70;
			GlBuffer buffer = GraphicsContext.create(1, target, 21303);
			buffer.bind(19793);
			buffer.capacity = size;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uca.C(" + size + ',' + target + ',' + keepFlag + ')');
		}
	}

	/**
	 * reopen true opens a new buffer with size 106 and target 10.
	 */
	public static void clearBuffer(boolean reopen) {
		try {
			tempBuffer = null;
			if (!reopen)
				return;
			openBuffer(106, 10, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uca.B(" + reopen + ')');
		}
	}


	PacketBuffer dataBlock;
	int sizeValue;
	byte offsetByte;

	static int readCounter;
	static int loadCounter;
	static int decodeCounter;
	static int pendingFlag = 0;

	static int[] tempBuffer = new int[2];
}
