// Moves a 14-bit position toward a target with limited acceleration and speed.
final class CameraSmoother {
   static int iCalls;
   /**
    * Raw position, not kept in range: setPosition and moveToward can leave it anywhere, while
    * getPosition and clearFlags reduce it to its low 14 bits, so 16390 reads back as 6.
    */
   int position;
   /**
    * Signed change of position per step, positive toward larger positions. moveToward changes it
    * by at most one acceleration step per call, clamped to maxSpeed when that is non-zero.
    */
   private int velocity = 0;
   static Ads pathHolder;
   static int jCalls;
   static int cCalls;
   static int[] tempBuffer;
   static float friction;
   static int mCalls;
   static short step;
   static short nMode;
   static int eCalls;
   static int gCalls;
   static int oCalls;
   static int aCalls;

   public CameraSmoother() {
   }

   /**
    * Jumps straight to newPos and zeroes velocity so the next moveToward starts from rest. The
    * divisor (44 - dummy) / 37 is zero for dummy 8 through 80; such calls throw after position is
    * set but before velocity is cleared.
    */
   final void setPosition(int dummy, int newPos) {
      try {
         this.position = newPos;
         int what = -110 / ((44 - dummy) / 37);
         ++aCalls;
         this.velocity = 0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nt.G(" + dummy + ',' + newPos + ')');
      }
   }

   /**
    * Keeps only the low 14 bits of position in place, e.g. -1 becomes 16383. Any dummy above -74
    * also overwrites the shared static friction.
    */
   final void clearFlags(byte dummy) {
      try {
         this.position &= 16383;
         if(dummy > -74) {
            friction = -0.97070456F;
         }

         ++gCalls;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nt.D(" + dummy + ')');
      }
   }

   /**
    * Allocates a fresh VertexBuffer.frameData indexed as [sizeX][sizeY][depth], replacing any
    * earlier array; a dummy of 0 returns right after the allocation.
    */
   static final void initBuffers(int depth, int sizeX, int dummy, int sizeY) {
      try {
         ++oCalls;
         VertexBuffer.frameData = new byte[sizeX][sizeY][depth];
         if(dummy == 0) {
            return;
         }

         initBuffers(-58, -121, 72, 101);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nt.C(" + depth + ',' + sizeX + ',' + dummy + ',' + sizeY + ')');
      }
   }

   /**
    * True for type 2, 6 or 9 and false for any other value. A dummy of -12 or more first
    * reallocates the shared frame buffers through initBuffers.
    */
   static final boolean isMatchingType(int type, byte dummy) {
      try {
         ++iCalls;
         if(dummy >= -12) {
            initBuffers(-108, -2, 24, 59);
         }

         return type != 2 && type != 6 && type != 9?false:true;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nt.B(" + type + ',' + dummy + ')');
      }
   }

   /**
    * One step toward targetPos, with entityNumber as the acceleration per step and maxSpeed as the
    * speed cap, 0 meaning no cap. Returns true when it chose to accelerate, even if the overshoot
    * check then kept the old speed, and false when it braked, snapped or was already at rest on
    * the target. A zero entityNumber with non-zero velocity divides by zero.
    */
   final boolean moveToward(boolean dummy, int maxSpeed, int targetPos, int entityNumber) {
      // With client.reentryGuard false, each break guarded by !tryD fires as soon as tryE is set,
      // so one branch per block runs; with it true, control falls through to later checks.
      boolean tryD = client.reentryGuard;

      try {
         ++eCalls;
         int oldVelocity = this.velocity;
         if(targetPos == this.position && this.velocity == 0) {
            return false;
         }

         // Decide whether to accelerate toward the target or to brake.
         boolean tryE;
         decide: {
            if(this.velocity == 0) {
               // From rest, a target within one acceleration step is reached at once: position
               // 100, target 103 and entityNumber 4 land on 103 without moving velocity.
               if(this.position < targetPos && this.position + entityNumber >= targetPos || this.position > targetPos && targetPos >= this.position - entityNumber) {
                  this.position = targetPos;
                  return false;
               }

               tryE = true;
               if(!tryD) {
                  break decide;
               }
            }

            if(this.velocity > 0 && targetPos > this.position) {
               // Stopping distance v*v/(2a) in integer division: velocity 8 with entityNumber 2
               // gives 64/4 = 16, so from 100 the stop point is 116 and a target at 110 makes it
               // brake.
               int brakeDistance = this.velocity * this.velocity / (2 * entityNumber);
               int stopPos = this.position + brakeDistance;
               if(targetPos <= stopPos || this.position > stopPos) {
                  tryE = false;
                  if(!tryD) {
                     break decide;
                  }
               }

               tryE = true;
               if(!tryD) {
                  break decide;
               }
            }

            // Velocity here points away from the target, e.g. moving up while the target lies
            // below, so it brakes instead of reversing at once.
            if(this.velocity >= 0 || targetPos >= this.position) {
               tryE = false;
               if(!tryD) {
                  break decide;
               }
            }

            // Moving down toward a lower target: brake once the target is at or above position
            // minus the stopping distance, otherwise keep accelerating downward.
            int brakeDistance = this.velocity * this.velocity / (2 * entityNumber);
            int stopPos = this.position - brakeDistance;
            if(targetPos >= stopPos || stopPos > this.position) {
               tryE = false;
               if(tryD) {
                  tryE = true;
               }
            } else {
               tryE = true;
            }
         }

         apply: {
            if(tryE) {
               accelerate: {
                  // A target at or below the position pushes velocity down one step, clamped at
                  // -maxSpeed; otherwise velocity rises one step, clamped at maxSpeed.
                  if(this.position >= targetPos) {
                     this.velocity -= entityNumber;
                     if(maxSpeed == 0 || -maxSpeed <= this.velocity) {
                        break accelerate;
                     }

                     this.velocity = -maxSpeed;
                     if(!tryD) {
                        break accelerate;
                     }
                  }

                  this.velocity += entityNumber;
                  if(maxSpeed != 0 && this.velocity > maxSpeed) {
                     this.velocity = maxSpeed;
                  }
               }

               // Nothing to check when the clamp left the speed unchanged, e.g. already cruising
               // at maxSpeed.
               if(this.velocity == oldVelocity) {
                  break apply;
               }

               // Undo the change if the new speed would overshoot the target.
               int brakeDistance = this.velocity * this.velocity / (2 * entityNumber);
               if(targetPos <= this.position) {
                  if(this.position <= targetPos || targetPos <= this.position - brakeDistance) {
                     break apply;
                  }

                  this.velocity = oldVelocity;
                  if(!tryD) {
                     break apply;
                  }
               }

               // Worked case: position 0, velocity 4, target 5, entityNumber 4 accelerates to 8,
               // whose stopping distance 64/8 = 8 passes 5, so velocity goes back to 4.
               if(brakeDistance + this.position <= targetPos) {
                  break apply;
               }

               this.velocity = oldVelocity;
               if(!tryD) {
                  break apply;
               }
            }

            // Braking moves velocity one step toward zero from either side and never past it, e.g.
            // -3 with entityNumber 4 becomes 0, not 1.
            if(this.velocity <= 0) {
               this.velocity += entityNumber;
               if(this.velocity <= 0) {
                  break apply;
               }

               this.velocity = 0;
               if(!tryD) {
                  break apply;
               }
            }

            this.velocity -= entityNumber;
            if(this.velocity < 0) {
               this.velocity = 0;
            }
         }

         // Java uses only the low five bits of an int shift count, which here are 1, so position
         // advances by the average of old and new velocity, e.g. (4 + 8) >> 1 = 6.
         this.position += oldVelocity + this.velocity >> 2005589505;
         // A false dummy also drops the shared tempBuffer.
         if(!dummy) {
            tempBuffer = null;
         }

         return tryE;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nt.A(" + dummy + ',' + maxSpeed + ',' + targetPos + ',' + entityNumber + ')');
      }
   }

   /**
    * Position reduced to 0..16383. The divisor (23 - dummy) / 42 is zero for dummy -18 through 64,
    * and the % then throws ArithmeticException instead of returning.
    */
   final int getPosition(byte dummy) {
      try {
         int what = -47 % ((23 - dummy) / 42);
         ++cCalls;
         return 16383 & this.position;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nt.E(" + dummy + ')');
      }
   }

   /**
    * Drops the shared pathHolder and tempBuffer; any dummy other than -29533 also sets nMode to
    * -68.
    */
   public static void resetState(int dummy) {
      try {
         pathHolder = null;
         if(dummy != -29533) {
            nMode = -68;
         }

         tempBuffer = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nt.F(" + dummy + ')');
      }
   }

   static {
      step = 32767;
      nMode = 320;
      tempBuffer = new int[1];
      pathHolder = new Ads(0, -1);
      mCalls = 0;
   }
    int current;

    /** The name its callers use for getPosition. */
    int getDirection(byte arg0) {
        return this.getPosition(arg0);
    }

    /**
     * Ignores every argument and always reports false.
     */
    boolean update(boolean arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return false;
    }
}
