/*
 * Wraps a device vertex buffer that grows on demand and is filled either by a single upload or by
 * locking it. ensureCapacity records the requested size and usage and recreates the device buffer
 * only when the size exceeds the current capacity. upload and lock both work on that buffer, so
 * either must follow a successful ensureCapacity. Locking hands out the owner's shared lock
 * buffer, and the locked flag refuses a second lock until tryUnlock succeeds.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Source;

import jagdx.IDirect3DVertexBuffer;
import jagdx.wu;

final class DynamicVertexBuffer implements BufferSlot {
	private int size;
	/**
	 * Size the current device buffer was created with; ensureCapacity raises it and release resets
	 * it to zero.
	 */
	private int capacity;
	private byte usage;
	private boolean dynamic;
	private boolean locked = false;
	private GraphicsDevice owner;
	IDirect3DVertexBuffer buffer;

	DynamicVertexBuffer(GraphicsDevice owner, boolean dynamic) {
		try {
			this.dynamic = dynamic;
			this.owner = owner;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final boolean ensureCapacity(int type, int guard, int size) {
		try {
			this.size = size;
			this.usage = (byte) type;
			int check = 33 % ((guard - -35) / 47);
			// Bitwise complement reverses the order, so this tests size > capacity: a request of
			// 100 after 64 recreates the buffer, and a later request of 80 reuses it.
			if (~this.size < ~this.capacity) {
				int flags = 8;
				int type2 = 0;
				if (!this.dynamic) {
					type2 = 1;
				} else {
					flags |= 512;
					type2 = 0;
				}

				// The old device buffer is released before the replacement is created.
				if (this.buffer != null)
					this.buffer.a((byte) 123);

				this.buffer = this.owner.device.a(this.size, flags, 0, type2, this.buffer);
				this.capacity = this.size;
			}

			return this.buffer != null;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final boolean tryUnlock(byte b) {
		try {
			if (this.locked && wu.a(this.buffer.Unlock(), (byte) 112)) {
				this.locked = false;
				return true;
			} else {
				if (b >= -65)
					this.capacity = 98;

				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final void release(byte guard) {
		try {
			if (this.buffer != null) {
				this.buffer.a((byte) 6);
				this.buffer = null;
			}

			// Zeroing capacity makes the next ensureCapacity with a positive size create a fresh
			// buffer.
			this.size = 0;
			this.capacity = 0;
			if (guard <= 11)
				getSize(-123);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final boolean upload(int guard, int usage, int size, Source source) {
		try {
			int check = 48 / ((-1 - guard) / 41);
			boolean lockSuccess = this.ensureCapacity(usage, -94, size);
			return !lockSuccess ? false : this.buffer.a(source, 0, 0, this.size, !this.dynamic ? 0 : 8192);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final int getSize(int guard) {
		try {
			if (guard >= -120)
				ensureCapacity(-47, -21, 54);

			return this.size;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	final int getUsage(int guard) {
		try {
			if (guard != 16078)
				this.capacity = 83;

			return this.usage;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final Buffer lock(boolean discard, int guard) {
		try {
			int flags = 0;

			if (discard & this.dynamic) {
				flags |= 8192;
			}

			if (guard != -25838)
				getSize(-87);

			if (this.locked || !wu.a(this.buffer.Lock(0, this.capacity, flags, this.owner.lockBuffer), (byte) 122))
				return null;

			this.locked = true;
			return this.owner.lockBuffer;
		} catch (RuntimeException e) {
			throw e;
		}
	}
}
