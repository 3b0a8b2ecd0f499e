/**
 * Turns (x, y) markers on a 0..4096 x axis into a 257-entry table of signed 16-bit samples and
 * maps rows of values through it. readMarkers reads markerMode and the markers from a
 * PacketBuffer. prepare then supplies a default line when markers is null, rejects fewer than two,
 * builds end tangents for cubic mode and calls computeCurve. computeCurve interpolates linearly,
 * by cosine or cubically, depending on markerMode, and getSmoothed looks samples up. The other
 * methods' RuntimeException handlers call the static wrapException to add a call description to a
 * WrappedThrowable; clamp, isFlagged and releaseCaches stand apart.
 */
final class ErrorWrapper extends BaseNode {

	static int			curveCalls;
						/**
						 * One sample for each x step of 16 from 0 to 4096, which is why
						 * computeCurve stops at index 257.
						 */
						public ErrorWrapper() {
								super(1,true);
		samples = new short[257];
	}

	/**
	 * Returns min when val is below min, val when it is at most max, otherwise max; for example
	 * clamp(5, 0, 3) gives 3 and clamp(-2, 0, 3) gives 0. With release set it also drops
	 * smallCache.
	 */
	static final int	clamp(int val,int min,int max,boolean release) {
		try {
			clampCalls++;
			if (release)
				ErrorWrapper.smallCache=null;
			if (~min<~val)
				return min;
			if (~max<=~val)
				return val;
			return max;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.H(").append(val).append(',').append(min).append(',').append(max).append(',').append(release).append(')').toString());
		}	
	}

	/**
	 * The division by (-84-guard)/32 is zero, and so throws, for every guard from -115 to -53.
	 */
	static final boolean	isFlagged(int value,int flags,int guard) {	
		try {
			flagCalls++;
			// can throw an ArithmeticException for some guard values
			int divisorCheck = 9 % ((-84-guard) / 32);
			// Bit 0x2000 set, or either test passing, is required, and BoundsTest must also
			// accept; the single | and & evaluate all three calls on every run.
			return (~(flags&0x2000)!=-1 | MaskTest.matches(118,value,flags) | RangeTest.contains(65536,flags,value)) & BoundsTest.accepts((byte)-120,flags,value);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.M(").append(value).append(',').append(flags).append(',').append(guard).append(')').toString());
		}	
	}
	
	/**
	 * An exception that is already wrapped is returned itself with " id" appended to its message,
	 * so as it passes up through several handlers the message collects one call description per
	 * method.
	 */
	static final WrappedThrowable	wrapException(Throwable t,String id) {
		try {
			wrapCount++;
			WrappedThrowable returnError=null;
			if (!(t instanceof WrappedThrowable)) {
				returnError=new WrappedThrowable(t,id);
			} else {
				returnError = (WrappedThrowable) t;
		        returnError.message=(new StringBuffer(String.valueOf(returnError.message))).append(' ').append(id).toString();
			}
			return returnError;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}
	
	/**
	 * markerMode 2 runs the cubic block and returns, mode 1 jumps to the cosine block, and any
	 * other value (including the default 0) jumps to the linear block.
	 */
	private final void	computeCurve(int guard) {
		boolean reentryGuard=client.reentryGuard;
		try {
			if (guard!=-1556)
				readMarkers(null, 114, -100);
			int mode=markerMode;
			toLinear: {
				toCosine: {
					if (~mode != -3) {
						if (mode != 1)
							break toLinear;
						if (!reentryGuard)
							break toCosine;
					}
					// cubic interpolation using the neighbouring markers
					int index=0;
					boolean check=!reentryGuard;
					while (true) {
						if (!check) {
							// Java keeps only the low five bits of an int shift count, so this is
							// index<<4: xPos runs 0, 16, ... 4096.
							int xPos=index<<-2021220956;
							// The search stops at the first marker whose x exceeds xPos, or at the
							// last marker, so it relies on marker x values being in ascending
							// order.
							int marker=1;
							boolean search=!reentryGuard;
							while (true) {
								if (search) {
									if (marker<markers.length-1) {
										search=false;
										continue;
									}
								} else if (~markers[marker][0]>=~xPos || reentryGuard) {
									marker++;
									search=true;
									continue;
								}
								break;
							}
							int[] prevMrk=markers[marker-1];
							int[] currMrk=markers[marker];
							// Beyond either end, getMarker returns the tangent point reflected by
							// initTangents, so the first and last segments still have four
							// neighbours.
							int y3=getMarker(-23568,-2+marker)[1];
							int y2=prevMrk[1];
							int y1=currMrk[1];
							int y0=getMarker(-23568,marker+1)[1];
							// mu is a 12-bit fraction of the way from prevMrk to currMrk
							// (0..4096); two markers with equal x make this divide by zero.
							int mu=(-prevMrk[0]+xPos<<1791812076)/(currMrk[0]+-prevMrk[0]);
							int murr=mu*mu>>1567380556;
							int a0=y2+(-y3+-y1+y0);
							int a1=-y2+y3-a0;
							// At mu 0 this is y2, the previous marker's value; at mu 4096 the
							// terms sum to y2+(y1-y3)+a0+a1, which reduces to y1, so the curve
							// passes through both markers.
							int equation=y2+((-y3+y1)*mu>>40411500)
									+((a0*mu>>771482828)*murr>>1404049164)
									+(a1*murr>>-648455252);
							// Results are clamped to -32767..32767 before narrowing to short.
							if (~equation>=32767)
								equation=-32767;
							if (~equation<=-32769)
								equation=32767;
							samples[index]=(short)equation;
							index++;
							check=true;
							continue;
						}
						if (index>=257) {
							if (reentryGuard)
								break;
							curveCalls++;
							return;
						}
						check=false;
					}
				}
				// cosine interpolation between two markers
				int index=0;
				boolean check=!reentryGuard;
				while (true) {
					if (!check) {
						int xPos=index<<600195684;
						int marker=1;
						boolean search=!reentryGuard;
						while (true) {
							if (search) {
								if (marker<-1+markers.length) {
									search=false;
									continue;
								}
							} else if (markers[marker][0]<=xPos || reentryGuard) {
								marker++;
								search=true;
								continue;
							}
							break;
						}
						int[] prevMrk=markers[marker-1];
						int[] currMrk=markers[marker];
						int mu=(xPos-prevMrk[0]<<-967974100)/(currMrk[0]-prevMrk[0]);
						// The linear fraction is replaced by a weight taken from CosineTable,
						// indexed by (mu&8181)>>5 and halved after subtracting from 4096.
						mu=-CosineTable.values[(mu&8181)>>-1647916379]+4096>>1408248353;
						int equation=prevMrk[1]*(-mu+4096)- -(currMrk[1]*mu)>>700505132;
						if (~equation>=32767)
							equation=-32767;
						if (~equation<=-32769)
							equation=32767;
						samples[index]=(short)equation;
						index++;
						check=true;
						continue;
					}
					if (index>=257) {
						if (reentryGuard)
							break;
						curveCalls++;
						return;
					}
					check=false;
				}
			}
			// linear interpolation between two markers
			int index=0;
			boolean check=!reentryGuard;
			while (true) {
				if (!check) {
					int xPos=index<<1899229956;
					int marker=1;
					boolean search=!reentryGuard;
					while (true) {
						if (search) {
							if (~marker>~(-1+markers.length)) {
								search=false;
								continue;
							}
						} else if (~xPos<=~markers[marker][0] || reentryGuard) {
							marker++;
							search=true;
							continue;
						}
						break;
					}
					int[] prevMrk=markers[-1+marker];
					int[] currMrk=markers[marker];
					int mu=(xPos-prevMrk[0]<<1007169868)/(currMrk[0]-prevMrk[0]);
					// For markers (0,0) and (4096,4096) at index 128: xPos 2048, mu 2048, and the
					// result is (2048*4096)>>12 = 2048.
					int equation=prevMrk[1]*(4096-mu)+mu*currMrk[1]>>-359706868;
					if (equation<=-32768)
						equation=-32767;
					if (~equation<=-32769)
						equation=32767;
					samples[index]=(short)equation;
					index++;
					check=true;
					continue;
				}
				if (index>=257)
					break;
				check=false;
			}
			curveCalls++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.F(").append(guard).append(')').toString());
		}				
	}

	/**
	 * Nulls the four shared static cache fields; flag true only repeats the clearing of
	 * largeCache.
	 */
	public static void releaseCaches(boolean flag) {
		try {
			ErrorWrapper.smallCache=null;
			ErrorWrapper.largeCache=null;
			ErrorWrapper.cachedStream=null;
			ErrorWrapper.cachedBuffer=null;
			if (!flag)
				return;
				ErrorWrapper.largeCache=null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.D(").append(flag).append(')').toString());
		}	
	}

	/**
	 * Negative indexes give startTangent and indexes past the end give endTangent, so those must
	 * have been set by initTangents before cubic interpolation.
	 */
	private final int[]	getMarker(int guard,int index) {
		try {
			markerCalls++;
			if (guard != -23568)
				prepare(-3);
			if (index<0)
				return startTangent;
			if (~index<=~markers.length)
				return endTangent;
			return markers[index];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.E(").append(guard).append(',').append(index).append(')').toString());
		}				
	}
	
	/**
	 * With no markers the curve defaults to the line from (0,0) to (4096,4096); any list of fewer
	 * than two markers is rejected before the tangents or samples are computed.
	 */
	final void	prepare(int guard) {
		try {
			prepareCalls++;
			if (markers == null)
				markers = (new int[][]{new int[2],{4096,4096}});
			if (~markers.length>-3)
				throw new RuntimeException("Curve operation requires at least two markers");
			if (guard!=-806066388)
				samples=null;
			if (markerMode==2)
				initTangents(-2021220956);
			VertexEffector.init(256);
			computeCurve(-1556);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.G(").append(guard).append(')').toString());
		}				
	}

	/**
	 * Reads the first two and last two markers, so it needs at least two, which prepare checks
	 * before calling it.
	 */
	private final void	initTangents(int guard) {		
		try {
			tangentCalls++;
			int[] first=markers[0];
			int[] second=markers[1];
			int[] secondLast=markers[-2+markers.length];
			if (guard!=-2021220956)
				prepare(64);
			int[] last=markers[markers.length-1];
			// Both ends are reflected outward. For example, first (0,0) and second (100,50) give
			// startTangent (-100,-50), and endTangent is 2*last-secondLast.
			endTangent=(new int[]{last[0]+last[0]+-secondLast[0],last[1]+last[1]+-secondLast[1]});
			startTangent=(new int[]{first[0]+-second[0]+first[0], first[1]-(-first[1]-(-second[1]))});
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.B(").append(guard).append(')').toString());
		}				
	}
	
	/**
	 * For part 0 the stream holds one byte for markerMode, one byte for the count, then an
	 * unsigned-short x and y per marker; other parts read nothing.
	 */
	final void	readMarkers(PacketBuffer stream, int guard,int part) {
		boolean reentryGuard=client.reentryGuard;
		int mlTemp=0,mlTemp2=0;
		try {
			if (guard != -5062)
				markerMode = -88;
			if (part==0) {
				markerMode=stream.readUByte((byte)118);
				mlTemp=stream.readUByte((byte)74);
				markers=new int[mlTemp][2];
				mlTemp2=0;
				boolean check=!reentryGuard;
				while (true) {
					if (check) {
						if (mlTemp2>=markers.length)
							break;
						check=false;
					} else {
						markers[mlTemp2][0]=stream.readUShort((byte)113);
						markers[mlTemp2][1]=stream.readUShort((byte)82);
						mlTemp2++;
						check=true;
					}
				}
			}
			readCalls++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.C(").append(stream != null ? "{...}" : "null").append(',').append(guard).append(',').append(part).append(')').toString());
		}				
	}

	/**
	 * Each source value is shifted right by 4 and clamped to 0..256 to pick a sample; for example
	 * 2048 uses samples[128], -5 uses samples[0] and 5000 uses samples[256]. The row is only
	 * refilled when Tables.changed is set.
	 */
	final int[]	getSmoothed(int row,int guard) {
		boolean reentryGuard=client.reentryGuard;		
		try {
			smoothCalls++;
			int[] table=Tables.getRow(row,-24728);
			if (guard!=0)
				endTangent=null;
			if (Tables.changed) {
				int[] buffer1=getSourceRow(0,row,guard+2);
				int index=0;
				boolean check=!reentryGuard;
				while (true) {
					if (check) {
						if (~index<=~SizeState.rowSize)
							return table;
						check=false;
					} else {
						int ind=(buffer1[index]>>-1405382876);
						if (~ind>-1)
							ind=0;
						if (ind>256)
							ind=256;
						table[index]=samples[ind];
						index++;
						check=true;
					}
				}
			}
			return table;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("eca.A(").append(row).append(',').append(guard).append(')').toString());
		}				
	}

	static int	tangentCalls;

	private int[]	endTangent;

	private int[]	startTangent;

	/**
	 * 1 selects cosine, 2 cubic, and any other value linear interpolation in computeCurve.
	 */
	private int		markerMode			= 0;
	/**
	 * Each entry is {x, y}.
	 */
	private int[][]	markers;
	private short[]	samples;
	static ObjectCache	smallCache		= new ObjectCache(4, 2);
	static ObjectCache	largeCache		= new ObjectCache(12, 7);
	static SoundStream	cachedStream;
	static DefaultBuffer	cachedBuffer		= new DefaultBuffer(10, 6);
									
	static int			smoothCalls;
	static int			flagCalls;
	static int			wrapCount;
	static int			markerCalls;
	static int			readCalls;
	static int			prepareCalls;
	static int			clampCalls;
}
