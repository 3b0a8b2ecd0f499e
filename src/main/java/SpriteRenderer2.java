/**
 * Adds setters for the alpha and bounds held by Config2, plus static tables created at class load
 * and released by resetStatics. setBounds always stores x, but it stores y and size, and counts a
 * flush, only when its byte argument is -115.
 */
final class SpriteRenderer2 extends Config2 {

	/**
	 * An i of 87 or less also sets the static state to -102 before storing alpha.
	 */
	final void setAlpha(float alpha, byte i) {
		try {
			updateCount2++;
			if (i <= 87)
				state = -102;
			this.alpha = alpha;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer(
					"nf.K(").append(alpha).append(',').append(i).append(')')
					.toString());
		}
	}

	final void setBounds(int x, int y, byte i, int size) {
		try {
			this.x = x;
			if (i != -115)
				return;
			this.y = y;
			flushCount++;
			this.size = size;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer(
					"nf.J(").append(x).append(',').append(y).append(',')
					.append(i).append(',').append(size).append(')').toString());
		}
	}

	SpriteRenderer2(int id, int x, int y, int width, int height, float alpha) {
		super(id, x, y, width, height, alpha);
	}

	static int state;
	static int updateCount2;
	static ColorLabels shaderState;
	static int flushCount;
	static int[] componentSizes;
	static TaskQueue colorFilter;
	static int[] indexTable;

	static {
		colorFilter = new TaskQueue();
		indexTable = new int[5];
		shaderState = new ColorLabels();
		componentSizes = (new int[] { 4, 4, 1, 2, 6, 4, 2, 45, 2, 2, 2, 2, 2,
				2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 });
	}

	/**
	 * Nulls all four static references; the argument does not change the outcome.
	 */
	public static void resetStatics(byte i) {
		try {
			colorFilter = null;
			shaderState = null;
			componentSizes = null;
			indexTable = null;
			if (i == 63)
				return;
			shaderState = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer(
					"nf.O(").append(i).append(')').toString());
		}
	}
}
