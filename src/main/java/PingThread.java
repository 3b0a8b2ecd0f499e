/*
 * Runs a daemon worker thread that pings hosts. addHost queues a PingTask on the shared
 * requestQueue. run takes items off that queue under its monitor, resolves and pings each host,
 * and writes the result into the task's ping field. stop queues a plain CanvasHandle, which makes
 * run return, then joins the thread. The class also holds static helpers outside that queue:
 * showMessage, processRegion, which picks one of three render paths, and sendLogin, which builds
 * an encrypted login block behind a header.
 */
import jagex3.jagmisc.jagmisc;

import java.net.InetAddress;

final class PingThread implements Runnable {
	/**
	 * Shared between caller threads and the worker; every add, poll and wait/notify happens while
	 * holding this object's monitor.
	 */
	private TaskQueue requestQueue = new TaskQueue();
	/**
	 * Set by the constructor and cleared by stop; addHost rejects calls once it is null.
	 */
	private Thread thread;

	/**
	 * Each of these counters is incremented once per call of its matching method.
	 */
	static int stopCalls;
	static int createCalls;
	static int enqueueCalls;
  static int runCalls;
  static int sendCalls;
  static int showCalls;
  static int regionCalls;

  static CacheEntry[][] cache;
  static Camera pendingRequest;

	public static void reset(int guard) {
		try {
			cache = null;

			pendingRequest = null;

			if (guard > -51) {
				pendingRequest = null;
			}
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("cp.D(").append(guard).append(')').toString());
		}
	}

	final void stop(int guard) {
		try {
			stopCalls++;
			if (this.thread != null) {
				enqueue(10, new CanvasHandle());
				if (guard != 0) {
					this.stop(0);
				}

				try {
					this.thread.join();
				}
				catch (InterruptedException e) {
					;
				}

				this.thread = null;
			}
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("cp.C(").append(guard).append(')').toString());
		}
	}

	@Override
	public final void run() {
		// When client.reentryGuard is set, the loop waits on the queue before taking its first
		// item; otherwise it uses the first poll directly.
		boolean controlFlag = client.reentryGuard;
		try {
			runCalls++;
			while (true) {
				PingTask pingTask;
				// Wait for the next queued task; any task that is not a ping ends the thread.
				synchronized (requestQueue) {
					CanvasHandle canvasHandle = requestQueue.poll(3553);
					int waiting;
					if (controlFlag) {
						waiting = 1;
					} else {
						waiting = 0;
					}

					while (true) {
						if (waiting != 0) {
							try {
								requestQueue.wait();
							} catch (InterruptedException e) {
								;
							}

							canvasHandle = requestQueue.poll(3553);
							waiting = 0;
							continue;
						} else if (canvasHandle != null) {
							if (!(canvasHandle instanceof PingTask)) {
								return;
							}

							pingTask = (PingTask) canvasHandle;
							break;
						} else {
							waiting = 1;
						}
					}
				}

				int pong;
				try {
					// A lookup failure, or an address with fewer than four bytes, throws and is
					// caught below.
					byte[] inetAddress = InetAddress.getByName(pingTask.host).getAddress();
					pong = jagmisc.ping(inetAddress[0], inetAddress[1], inetAddress[2], inetAddress[3], 1000L);
				} catch (Throwable e) {
					// Any failure records 1000, the same number passed to ping as the timeout.
					pong = 1000;
				}

				// The caller keeps the PingTask returned by addHost and reads this field once the
				// worker fills it.
				pingTask.ping = pong;
			}
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("cp.run(").append(')').toString());
		}
	}

	static final void showMessage(int displayFor, String title, byte guard, String message) {
		try {
			showCalls++;

			// Both fields are set before the guard check, so they change even when the dialog is
			// skipped.
			ClientFlags.mode = 2;
			RenderFlags.messageDuration = displayFor;

			if (guard < 18) {
				return;
			}

			MessageDialog.show(false, (byte) 93, message, title);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("cp.F(").append(displayFor).append(',')
					.append(title != null ? "{...}" : "null").append(',').append(guard).append(',')
					.append(message != null ? "{...}" : "null").append(')').toString());
		}
	}

	final PingTask addHost(String string, int guard) {
		try {
			createCalls++;

			if (this.thread == null) {
				throw new IllegalStateException("");
			}

			if (string == null) {
				throw new IllegalArgumentException("");
			}

			// An argument below 2 returns null with nothing queued, after the null checks have
			// run.
			if (guard < 2) {
				return null;
			}

			PingTask pingTask = new PingTask(string);
			enqueue(10, pingTask);

			return pingTask;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("cp.E(")
					.append(string != null ? "{...}" : "null").append(',').append(guard).append(')').toString());
		}
	}

	private final void enqueue(int guard, CanvasHandle canvasHandle) {
		try {
			enqueueCalls++;

			// Any value other than 10 first calls sendLogin with reconnection set and a null
			// string.
			if (guard != 10) {
				sendLogin(-13, -102L, true, null);
			}

			synchronized (requestQueue) {
				requestQueue.add(canvasHandle, -119);
				// notify wakes the worker if it is blocked in requestQueue.wait inside run.
				requestQueue.notify();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e,
							new StringBuffer().append("cp.G(").append(guard).append(',')
									.append(canvasHandle != null ? "{...}" : "null").append(')').toString());
		}
	}

	static final void processRegion(int regionX, int regionY, int regionZ, int regionXSize, byte guard, int regionYSize) {
		try {
			regionCalls++;

			// The nested call passes 14, which is above 5, so it recurses only one level.
			if (guard <= 5) {
				processRegion(-119, 44, 51, 88, (byte) 14, -108);
			}

			// The complements keep equality, so this branch runs when regionZ equals regionXSize.
			if (~regionZ == ~regionXSize) {
				RegionDrawer.draw(61, regionY, regionX, regionXSize, regionYSize);
			} else if (~XBound.minimum < ~(-regionXSize + regionYSize)
					|| regionYSize + regionXSize > YBound.maximum
					|| ~(regionX - regionZ) > ~LevelBound.minimum
					|| ~(regionZ + regionX) < ~WorldBound.maximum) {
				// Crosses one of the bounds, so the clipped path is used.
				ModelOptions.renderClipped(regionXSize, regionZ, regionY, regionYSize, 0, regionX);
			} else {
				// Reached only when all four bound checks pass, e.g. regionX 10 and regionZ 3 give
				// 7 and 13 within LevelBound.minimum and WorldBound.maximum.
				RegionSetter.render(regionXSize, regionYSize, regionX, 0, regionZ, regionY);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("cp.A(").append(regionX).append(',').append(regionY)
					.append(',').append(regionZ).append(',').append(regionXSize).append(',').append(guard).append(',')
					.append(regionYSize).append(')').toString());
		}
	}

	static final void sendLogin(int version, long key, boolean reconnection, String string) {
		try {
			sendCalls++;

			if (reconnection) {
				// A reconnection stops early with Connection.status 39 when ServerAddress.name is
				// empty, and nothing is written.
				Login.prepare(version - 702);

				if (ServerAddress.name.equals("")) {
					Connection.status = 39;
					return;
				}
			}

			PacketBuffer packet = new PacketBuffer(576);
			packet.writeByte((byte) -128, 10);
			packet.writeShort((int) (Math.random() * 65535.0D), (byte) -109);
			packet.writeLong(key, false);
			packet.writeShort(reconnection ? ClientVersion.current : ClientKey.value, (byte) -106);

			// Each random int is at most 9.9999999E7 times a value below 1, so it lies from 0 to
			// 99,999,998.
			packet.writeInt(77, (int) (9.9999999E7D * Math.random()));

			packet.writeString(string, version - 606);
			packet.writeInt(-115, (int) (9.9999999E7D * Math.random()));

			if (reconnection) {
				packet.writeLong(Crypto.encodeName((byte) 80, ServerAddress.name), false);

				try {
					// If Layers.value does not parse as a long, status 39 is set and the method
					// returns before anything goes into pageCache.
					packet.writeLong(Long.parseLong(Layers.value), false);
				} catch (Exception e) {
					Connection.status = 39;
					return;
				}
			} else {
				packet.writeInt(76, (int) (9.9999999E7D * Math.random()));
				packet.writeInt(version ^ 569, (int) (9.9999999E7D * Math.random()));
				packet.writeInt(version - 516, (int) (9.9999999E7D * Math.random()));
				packet.writeInt(version - 678, (int) (9.9999999E7D * Math.random()));
			}

			packet.writeInt(-126, (int) (9.9999999E7D * Math.random()));

			// Everything written so far is encrypted in place; the header below stays unencrypted.
			packet.encrypt(SessionKey.value, SessionId.value, 0);

			ScrollBar.pageCache.position = 0;
			ScrollBar.pageCache.writeByte((byte) -128, !reconnection ? PacketType.login.id : PacketType.reconnect.id);
			// The header's length field is the encrypted block's length plus 28.
			ScrollBar.pageCache.writeShort(packet.position + 28, (byte) -118);
			ScrollBar.pageCache.writeShort(version, (byte) -128);
			ScrollBar.pageCache.writeByte((byte) -128, ClientSettings.mode);
			ScrollBar.pageCache.writeByte((byte) -128, m.a.f);
			PacketSender.write((byte) 80, ScrollBar.pageCache);

			// The encrypted bytes are appended after the header, using packet.position as their
			// length.
			ScrollBar.pageCache.writeBytes(packet.data, 0, packet.position, 18278);

			// Status, both counters and LoginStage are set only once the whole header and payload
			// have been written.
			Connection.status = -3;

			ClientCounter.count = 0;
			ConnectionCounter.count = 0;

			LoginStage.stage = 1;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e,
							new StringBuffer().append("cp.B(").append(version).append(',').append(key).append(',')
									.append(reconnection).append(',').append(string != null ? "{...}" : "null")
									.append(')').toString());
		}
	}

	public PingThread() {
		try {
			this.thread = new Thread(this);
			// As a daemon, the worker does not keep the JVM alive; starting it here lets addHost
			// accept hosts right after construction.
			this.thread.setDaemon(true);
			this.thread.start();
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("cp.<init>(").append(')').toString());
		}
	}
    static ScreenProjector projector;

}
