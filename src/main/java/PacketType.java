/**
 * Serves files from an archive split into groups, whose reference table comes lazily from an
 * ArchiveProvider, and also holds static helpers for rotating coordinates, combine-format codes,
 * flag tests and sending requests. Most instance methods first call ensureIndexLoaded, which on
 * its first success sizes rawEntries and cachedEntries to the table's group slots. Group data
 * flows from the provider through loadEntry into rawEntries, then through decodeFiles (optional
 * four-int key decryption, decompression, splitting) into cachedEntries, and out through
 * getDecryptedFile, which then drops entries according to discardMode. Names are lowercased and
 * hashed before lookup in the table's name tables. Most methods bump their own static counter and
 * rewrap any RuntimeException with their arguments.
 */
final class PacketType {

	/**
	 * Averages load progress over the groups with a positive file count: each counts 100 and adds
	 * getLoadedPercent. A guard above -77 returns 29 without measuring. Example: two groups at 100
	 * and 40 give 140 * 100 / 200 = 70.
	 */
	final int percentLoaded(byte guard) {
		try {
			if (guard > -77) {
				return 29;
			}
			percentCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return 0;
			}
			int count = 0;
			int loadedpercent = 0;
			for (int i = 0; i < rawEntries.length; i++) {
				if (index.fileCounts[i] > 0) {
					count += 100;
					loadedpercent += getLoadedPercent(i, 100);
				}
			}
			// With no counted groups there is nothing to wait for, so the result is 100, and the
			// division below never sees a zero count.
			if (count == 0) {
				return 100;
			}
			return loadedpercent * 100 / count;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.L(" + guard
					+ ')');
		}
	}

	/**
	 * Finds the group by the hash of the lowercased name and returns its load percent. A name that
	 * is not found gives a negative id, which getLoadedPercent turns into 0, or into a throw when
	 * DebugFlags.strictChecks is set. With valid false the call returns -26 after the lookup.
	 */
	final int percentLoadedByName(String name, boolean valid) {
		try {
			percentByNameCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return 0;
			}
			name = name.toLowerCase();
			int i = index.groupNames.lookup(StringHash.hash(name, (byte) -86), 1);
			if (!valid) {
				return -26;
			}
			return getLoadedPercent(i, 100);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.I("
					+ (name != null ? "{...}" : "null") + ',' + valid + ')');
		}
	}

	/**
	 * Drops the decoded files of one group but keeps its raw data, so a later read can decode
	 * again without fetching. A guard of -2 or above also clears typeFor25. An invalid group, or
	 * no cache yet, does nothing.
	 */
	final void discardEntry(byte guard, int group) {
		try {
			discardCount++;
			if (guard >= -2) {
				typeFor25 = null;
			}
			if (!isValidFileIndex(group, -1)) {
				return;
			}
			if (cachedEntries == null) {
				return;
			}
			cachedEntries[group] = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.LA(" + guard
					+ ',' + group + ')');
		}
	}

	/**
	 * Tells whether the group contains the file, matching both names case-insensitively by hash.
	 * The modulo divides by zero for guard values from -48 to 48, so callers pass a larger
	 * magnitude.
	 */
	final boolean hasFileInGroup(String file, String group, int guard) {
		try {
			hasFileInGroupCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return false;
			}
			int i = 28 % ((-guard) / 49);
			group = group.toLowerCase();
			file = file.toLowerCase();
			int groupId = index.groupNames.lookup(StringHash.hash(group, (byte) -86), 1);
			// ~groupId > -1 holds exactly when groupId is negative, that is, when the name hash
			// was not found.
			if (~groupId > -1) {
				return false;
			}
			// The same negative test, applied to the file id within the group's file-name table.
			if (~index.fileNames[groupId].lookup(StringHash.hash(file, (byte) -86), 1) > -1) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.N("
					+ (file != null ? "{...}" : "null") + ','
					+ (group != null ? "{...}" : "null") + ',' + guard + ')');
		}
	}

	/**
	 * Nulls each group's decoded-file array but keeps the outer array and rawEntries, so files can
	 * be decoded again. A non-zero guard also clears typeFor17; ensureIndexLoaded passes -29.
	 */
	final void clearAllEntries(int guard) {
		try {
			if (cachedEntries != null) {
				for (int i = 0; i < cachedEntries.length; i++) {
					cachedEntries[i] = null;
				}
			}
			clearAllCount++;
			if (guard == 0) {
				return;
			}
			typeFor17 = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.F(" + guard
					+ ')');
		}
	}

	/**
	 * Queues a fetch of the named group with the provider; a guard below 100 does nothing. The
	 * lookup result, negative when the name is unknown, goes straight to requestGroup.
	 */
	final void requestByName(int guard, String name) {
		try {
			requestByNameCount++;
			if (guard < 100) {
				return;
			}
			if (!ensureIndexLoaded((byte) 40)) {
				return;
			}
			name = name.toLowerCase();
			int i = index.groupNames.lookup(StringHash.hash(name, (byte) -86), 1);
			requestGroup(-120, i);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.BA(" + guard
					+ ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Returns a group's file ids, or null for a guard of 51 or below or an invalid group. An
	 * explicit table is returned as the index holds it, so writing to it changes the index.
	 */
	final int[] getFileIds(byte guard, int group) {
		try {
			fileIdsCount++;
			if (guard <= 51) {
				return null;
			}
			if (!isValidFileIndex(group, -1)) {
				return null;
			}
			int[] ids = index.fileIds[group];
			if (ids == null) {
				// no explicit id table: files are numbered 0..count-1
				ids = new int[index.fileCounts[group]];
				// ~i > ~ids.length means i < ids.length. Example: a count of 3 gives {0, 1, 2}.
				for (int i = 0; ~i > ~ids.length; i++) {
					ids[i] = i;
				}
			}
			return ids;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.NA(" + guard
					+ ',' + group + ')');
		}
	}

	/**
	 * Writes a positive value through Buffer.writeLong; ~value >= -1 catches zero and negative
	 * values, which write nothing. A multiple of ten is written as value - 1 followed by 1, so 30
	 * becomes 29 then 1, while 37 is written once. A non-zero guard also clears typeFor21.
	 */
	static final void putLong(int guard, long value) {
		try {
			writeLongCount++;
			if (~value >= -1L) {
				return;
			}
			if (~(value % 10L) != -1L) {
				Buffer.writeLong(value, (byte) -119);
			} else {
				Buffer.writeLong(-1L + value, (byte) -102);
				Buffer.writeLong(1L, (byte) -97);
			}
			if (guard == 0) {
				return;
			}
			typeFor21 = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.H(" + guard
					+ ',' + value + ')');
		}
	}

	/**
	 * Reports whether a single-file entry is available, loading it if needed. With one group slot,
	 * file is a file of group 0. Otherwise file names a group that must have capacity 1, and any
	 * other capacity throws. A guard from -47 to 65 makes the divisor zero and throws.
	 */
	final boolean isFileReady(int file, byte guard) {
		try {
			readyCount++;
			int i = 49 / ((guard - 9) / 57);
			if (!ensureIndexLoaded((byte) 40)) {
				return false;
			}
			if (index.fileCapacities.length == 1) {
				return ensureFileLoaded(0, -1, file);
			}
			if (!isValidFileIndex(file, -1)) {
				return false;
			}
			if (index.fileCapacities[file] == 1) {
				return ensureFileLoaded(file, -1, 0);
			}
			throw new RuntimeException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.P(" + file
					+ ',' + guard + ')');
		}
	}

	/**
	 * Tells whether a group with this name exists. A guard of 88 returns on the lookup alone; any
	 * other guard also calls ensureNamedFileLoaded(null, 119) first.
	 */
	final boolean hasNamedGroup(byte guard, String name) {
		try {
			hasNamedCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return false;
			}
			name = name.toLowerCase();
			if (index.groupNames.lookup(StringHash.hash(name, (byte) -86), 1) < 0) {
				return false;
			}
			if (guard != 88) {
				ensureNamedFileLoaded(null, 119);
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.KA(" + guard
					+ ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Returns whether bit 0x800 is set in flags; id appears only in the error text. A guard above
	 * -83 returns false. Example: flags 0x801 gives true, 0x001 gives false.
	 */
	static final boolean isFlagSet(int id, int flags, int guard) {
		try {
			flagCount++;
			if (guard > -83) {
				return false;
			}
			if (~(0x800 & flags) == -1) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.G(" + id
					+ ',' + flags + ',' + guard + ')');
		}
	}

	/**
	 * Returns the reference table's revision, and throws when no table can be loaded. A guard from
	 * -125 to -15 makes (guard + 70) / 56 zero, so the division throws.
	 */
	final int getIndexRevision(int guard) {
		try {
			int i = 32 / ((guard + 70) / 56);
			revisionCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				throw new IllegalStateException("");
			}
			return index.revision;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.PA(" + guard
					+ ')');
		}
	}

	/**
	 * Checks that group names a slot with non-zero capacity; with bound -1, ~group > bound means
	 * group < 0. A failed check returns false, or throws when DebugFlags.strictChecks is set. No
	 * table also gives false.
	 */
	private final boolean isValidFileIndex(int group, int bound) {
		try {
			validIndexCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return false;
			}
			if (~group > bound || group >= index.fileCapacities.length
					|| ~index.fileCapacities[group] == -1) {
				if (DebugFlags.strictChecks) throw new IllegalArgumentException(
						Integer.toString(group));
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.O(" + group
					+ ',' + bound + ')');
		}
	}

	/**
	 * Shifts the point to the origin, rotates it by the 3x3 row-major matrix, projects it onto the
	 * face chosen by plane, then turns it by quarter steps. matrix[matrixIndex] stands in for
	 * matrix[1] as the y coefficient of the first row. Results go into the statics GlState.resultX
	 * and Constants.resultY, not a return value, so callers read them right after the call.
	 */
	static final void applyRotation(int matrixIndex, int y, int x, float offsetX, int
			originX, float[] matrix, float offsetZ, int rotation, int originY, int originZ,
			int plane, float offsetY, int z) {
		try {
			z -= originZ;
			transformCount++;
			y -= originY;
			x -= originX;
			float rotatedX = x * matrix[0] + y * matrix[matrixIndex] + z * matrix[2];
			float rotatedY = x * matrix[3] + y * matrix[4] + z * matrix[5];
			float rotatedZ = x * matrix[6] + y * matrix[7] + z * matrix[8];
			float outX;
			float outY;
			// project onto the face selected by plane
			if (plane == 0) {
				outX = rotatedX + offsetX + 0.5F;
				outY = offsetZ + -rotatedZ + 0.5F;
			} else if (~plane == -2) {
				outY = rotatedZ + offsetZ + 0.5F;
				outX = 0.5F + (offsetX + rotatedX);
			} else if (plane == 2) {
				outX = 0.5F + (-rotatedX + offsetX);
				outY = 0.5F + (offsetY + -rotatedY);
			} else if (plane == 3) {
				outX = 0.5F + (offsetX + rotatedX);
				outY = -rotatedY + offsetY + 0.5F;
			} else if (~plane == -5) {
				outY = offsetY + -rotatedY + 0.5F;
				outX = rotatedZ + offsetZ + 0.5F;
			} else {
				outX = offsetZ + -rotatedZ + 0.5F;
				outY = -rotatedY + offsetY + 0.5F;
			}
			// then turn the result by quarter steps
			if (rotation != 1) {
				// Rotation 1 maps (x, y) to (-y, x), 2 to (-x, -y) and 3 to (y, -x); any other
				// value leaves the point as it is. Example: (0.2, 0.7) with rotation 1 becomes
				// (-0.7, 0.2).
				if (~rotation != -3) {
					if (rotation == 3) {
						float swap = outX;
						outX = outY;
						outY = -swap;
					}
				} else {
					outX = -outX;
					outY = -outY;
				}
			} else {
				float swap = outX;
				outX = -outY;
				outY = swap;
			}
			// A second call overwrites both statics, so the values hold only until the next call.
			Constants.resultY = outY;
			GlState.resultX = outX;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.D(" + matrixIndex
					+ ',' + y + ',' + x + ',' + offsetX + ',' + originX + ','
					+ (matrix != null ? "{...}" : "null") + ',' + offsetZ + ','
					+ rotation + ',' + originY + ',' + originZ + ',' + plane + ','
					+ offsetY + ',' + z + ')');
		}
	}

	/**
	 * Ensures the named file of the named group is loaded, matching names case-insensitively. A
	 * guard below 108 sets lastStamp to -75. An unknown file name gives a negative id, which
	 * isValidSlot rejects inside ensureFileLoaded.
	 */
	final boolean loadNamedFile(String file, String group, int guard) {
		try {
			loadNamedCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return false;
			}
			if (guard < 108) {
				lastStamp = -75L;
			}
			group = group.toLowerCase();
			file = file.toLowerCase();
			int i = index.groupNames.lookup(StringHash.hash(group, (byte) -86), 1);
			if (!isValidFileIndex(i, -1)) {
				return false;
			}
			return ensureFileLoaded(i, -1, index.fileNames[i].lookup(StringHash.hash(file,
					(byte) -86), 1));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception, "an.DA("
							+ (file != null ? "{...}" : "null") + ','
							+ (group != null ? "{...}" : "null") + ',' + guard
							+ ')');
		}
	}

	/**
	 * Returns the named file's bytes, or null when there is no table or the group is invalid. A
	 * guard below 82 first drops the decoded files of group 27 through discardEntry.
	 */
	final byte[] getNamedFileData(String file, int guard, String group) {
		try {
			namedDataCount++;
			if (guard < 82) {
				discardEntry((byte) 108, 27);
			}
			if (!ensureIndexLoaded((byte) 40)) {
				return null;
			}
			group = group.toLowerCase();
			file = file.toLowerCase();
			int i = index.groupNames.lookup(StringHash.hash(group, (byte) -86), 1);
			if (!isValidFileIndex(i, -1)) {
				return null;
			}
			return getFileBytes(i, index.fileNames[i].lookup(StringHash.hash(file,
					(byte) -86), 1), (byte) -124);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.AA("
					+ (file != null ? "{...}" : "null") + ',' + guard + ','
					+ (group != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * True if the file is already decoded or its group's raw data is present; otherwise it asks
	 * the provider through loadEntry. Mode -1 then reports whether raw data arrived; any other
	 * mode returns true after asking. Nothing here decodes.
	 */
	final boolean ensureFileLoaded(int group, int mode, int file) {
		try {
			fileLoadedCount++;
			if (!isValidSlot(116, file, group)) {
				return false;
			}
			if (cachedEntries[group] != null && cachedEntries[group][file] != null) {
				return true;
			}
			if (rawEntries[group] != null) {
				return true;
			}
			loadEntry(false, group);
			if (mode != -1) {
				return true;
			}
			if (rawEntries[group] != null) {
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.Q(" + group
					+ ',' + mode + ',' + file + ')');
		}
	}

	/**
	 * Loads the reference table on first use; a null result returns false, and the next call tries
	 * again. A guard other than 40 first empties the decoded files through clearAllEntries. The
	 * arrays are sized to groupSlots once per loaded table, so every group index used later must
	 * stay below it.
	 */
	private final boolean ensureIndexLoaded(byte guard) {
		try {
			if (guard != 40) {
				clearAllEntries(-29);
			}
			ensureIndexCount++;
			if (index == null) {
				index = provider.loadIndex(false);
				if (index == null) {
					return false;
				}
				rawEntries = new Object[index.groupSlots];
				cachedEntries = new Object[index.groupSlots][];
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.GA(" + guard
					+ ')');
		}
	}

	/**
	 * Returns the capacity of a group's file array, or 0 for an invalid group. A guard of -116 or
	 * above clears typeFor16.
	 */
	final int getFileCount(int group, int guard) {
		try {
			groupSizeCount++;
			if (!isValidFileIndex(group, -1)) {
				return 0;
			}
			if (guard >= -116) {
				typeFor16 = null;
			}
			return index.fileCapacities[group];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.M(" + group
					+ ',' + guard + ')');
		}
	}

	/**
	 * Decodes a group's raw data into per-file entries in cachedEntries. Returns false when the
	 * group is invalid or has no raw data, and true at once when every listed file is already
	 * decoded.
	 */
	private final boolean decodeFiles(int fileId, int guard, int[] keys, int group) {
		try {
			decodeCount++;
			if (!isValidFileIndex(group, -1)) {
				return false;
			}
			if (rawEntries[group] == null) {
				return false;
			}
			int fileCount = index.fileCounts[group];
			int[] fileIds = index.fileIds[group];
			if (cachedEntries[group] == null) {
				// Sized by capacity because entries are indexed by file id, and fileIds may hold
				// ids past the file count.
				cachedEntries[group] = new Object[index.fileCapacities[group]];
			}
			Object[] entries = cachedEntries[group];
			boolean complete = true;
			for (int i = 0; ~i > ~fileCount; i++) {
				int id = fileIds != null ? fileIds[i] : i;
				if (entries[id] == null) {
					complete = false;
					break;
				}
			}
			if (complete) {
				return true;
			}
			byte[] packed;
			// an all-zero key means the group is not encrypted
			if (keys == null
					|| ~keys[0] == -1 && ~keys[1] == -1 && ~keys[2] == -1
							&& ~keys[3] == -1) {
				packed = DataDecoder.toBytes(rawEntries[group], 0, false);
			} else {
				packed = DataDecoder.toBytes(rawEntries[group], 0, true);
				Buffer buffer = new Buffer(packed);
				buffer.decrypt(buffer.data.length, (byte) -42, keys, 5);
			}
			byte[] data;
			try {
				// A decompression failure is rethrown with whether keys were given, the group, the
				// packed length, two checksums of the packed bytes, the group's expected checksum
				// and the revision.
				data = Stats.decompress(packed, -126);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapException(runtimeexception, "T3 - "
						+ (keys != null) + "," + group + "," + packed.length
						+ ","
						+ BaseModel.checksum(packed, 103, packed.length) + ","
						+ BaseModel.checksum(packed, -55, packed.length - 2) + ","
						+ index.groupChecksums[group] + "," + index.revision);
			}
			// With discardUnpacked the raw data is dropped once decoded, so a later miss must
			// fetch it again through loadEntry.
			if (discardUnpacked) {
				rawEntries[group] = null;
			}
			// ~fileCount >= -2 means fileCount is at most 1: the whole payload is one file, stored
			// under fileIds[0] or under 0.
			if (~fileCount >= -2) {
				int id = fileIds == null ? 0 : fileIds[0];
				// discardMode 0 keeps entries in Packer form; modes 1 and 2 keep plain byte
				// arrays.
				if (discardMode != 0) {
					entries[id] = data;
				} else {
					entries[id] = Packer.pack(data, (byte) 123, false);
				}
			} else if (discardMode != 2) {
				// the last byte holds the chunk count; the chunk size table sits before it
				int position = data.length;
				position--;
				int chunks = data[position] & 0xff;
				// Example: length 100, 2 chunks and 3 files put the table at 99 - 24 = 75, with
				// one 4-byte int per file per chunk.
				position -= chunks * (fileCount * 4);
				Buffer buffer = new Buffer(data);
				int[] sizes = new int[fileCount];
				buffer.position = position;
				for (int chunk = 0; chunk < chunks; chunk++) {
					int size = 0;
					for (int file = 0; file < fileCount; file++) {
						// Each int is the change from the previous file's size within the same
						// chunk, so a chunk row of 5, 3 gives sizes 5 and 8. sizes adds up each
						// file over all chunks.
						size += buffer.readInt(-30);
						sizes[file] += size;
					}
				}
				byte[][] files = new byte[fileCount][];
				for (int file = 0; ~file > ~fileCount; file++) {
					files[file] = new byte[sizes[file]];
					// Reset so the second pass can reuse sizes as each file's write position.
					sizes[file] = 0;
				}
				// The second pass rereads the same table and copies bytes from offset 0 in chunk
				// order, file by file.
				buffer.position = position;
				int offset = 0;
				for (int chunk = 0; chunk < chunks; chunk++) {
					int size = 0;
					for (int file = 0; ~file > ~fileCount; file++) {
						size += buffer.readInt(-38);
						HashUtil.copy(data, offset, files[file],
								sizes[file], size);
						sizes[file] += size;
						offset += size;
					}
				}
				for (int file = 0; file < fileCount; file++) {
					int id = fileIds != null ? fileIds[file] : file;
					if (discardMode != 0) {
						entries[id] = files[file];
					} else {
						entries[id] = Packer.pack(files[file], (byte) 48, false);
					}
				}
			} else {
				// only the requested file is kept
				int position = data.length;
				position--;
				int chunks = 0xff & data[position];
				position -= chunks * (4 * fileCount);
				Buffer buffer = new Buffer(data);
				int totalSize = 0;
				int targetId = 0;
				buffer.position = position;
				for (int chunk = 0; ~chunk > ~chunks; chunk++) {
					int size = 0;
					for (int file = 0; file < fileCount; file++) {
						size += buffer.readInt(-111);
						int id = fileIds != null ? fileIds[file] : file;
						// Only the id equal to fileId is summed, so a fileId not in the group
						// leaves totalSize at 0.
						if (fileId == id) {
							targetId = id;
							totalSize += size;
						}
					}
				}
				// Nothing is stored, yet the call still reports success.
				if (totalSize == 0) return true;
				byte[] result = new byte[totalSize];
				buffer.position = position;
				int written = 0;
				int offset = 0;
				for (int chunk = 0; ~chunk > ~chunks; chunk++) {
					int size = 0;
					for (int file = 0; file < fileCount; file++) {
						size += buffer.readInt(-101);
						int id = fileIds != null ? fileIds[file] : file;
						if (id == fileId) {
							HashUtil.copy(data, offset, result, written, size);
							written += size;
						}
						offset += size;
					}
				}
				// Only this entry is filled; the group's other files stay null and need another
				// decode.
				entries[targetId] = result;
			}
			// Callers here pass -98 and -20, which keep the table. A guard above -17 drops it, and
			// the next ensureIndexLoaded reloads it and allocates both arrays again.
			if (guard > -17) index = null;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.QA(" + fileId
					+ ',' + guard + ',' + (keys != null ? "{...}" : "null")
					+ ',' + group + ')');
		}
	}

	/**
	 * Returns 100 when the group's raw data is present, otherwise the provider's value for it; an
	 * invalid group gives 0. A guard other than 100 nulls provider before it is used.
	 */
	private final int getLoadedPercent(int group, int guard) {
		try {
			loadedPercentCount++;
			if (!isValidFileIndex(group, -1)) {
				return 0;
			}
			if (guard != 100) provider = null;
			if (rawEntries[group] != null) return 100;
			return provider.getEntryValue((byte) 112, group);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.A(" + group
					+ ',' + guard + ')');
		}
	}

	/**
	 * Maps each combine format to its integer code, comparing by reference. A format that matches
	 * none returns -32, unless guard is 3, which throws.
	 */
	static final int getGlFormat(TextureFormat format, int guard) {
		try {
			glFormatCount++;
			if (GlState.combineReplace == format) return 7681;
			if (format == BlendModes.combineModulate) return 8448;
			if (format != RenderContext.combineInterpolate) {
				if (EntryCache.combineAdd == format) return 260;
				if (format == ProjectileType.combineSubtract) return 34023;
				if (guard != 3) return -32;
				throw new IllegalArgumentException();
			}
			return 34165;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.V("
					+ (format != null ? "{...}" : "null") + ',' + guard + ')');
		}
	}

	/**
	 * Drops the index's name tables. Every by-name method here reads index.groupNames, and
	 * hasFileInGroup, loadNamedFile and getNamedFileData also read index.fileNames, so call this
	 * only once those lookups are finished.
	 */
	final void clearIndexCaches(boolean dropGroupNames, boolean clearType, boolean dropFileNames) {
		try {
			clearIndexCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return;
			}
			if (dropFileNames) {
				index.fileNames = null;
				index.fileNameHashes = null;
			}
			if (dropGroupNames) {
				index.groupNames = null;
				index.groupNameHashes = null;
			}
			if (!clearType) return;
			typeFor27 = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.K("
					+ dropGroupNames + ',' + clearType + ',' + dropFileNames + ')');
		}
	}

	/**
	 * Releases every static type list and the id table. A guard from -70 to 18 makes the divisor
	 * zero, so the call throws after clearing only the first four fields.
	 */
	public static void clearStatics(byte guard) {
		try {
			typeFor25 = null;
			typeFor21 = null;
			typeFor14 = null;
			typeFor22 = null;
			int i = 94 % ((-26 - guard) / 45);
			typeFor20 = null;
			typeFor19 = null;
			typesById = null;
			typeFor16 = null;
			typeFor23 = null;
			typeFor27 = null;
			typeFor15 = null;
			typeFor17 = null;
			typeFor24 = null;
			typeFor26 = null;
			typeFor18 = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"an.OA(" + guard + ')');
		}
	}

	/**
	 * Fetches a group's raw data into rawEntries, stored as given with discardUnpacked or wrapped
	 * by Packer.pack otherwise. The slot may stay null while the provider lacks the data; callers
	 * check it afterwards.
	 */
	private final void loadEntry(boolean clearType, int group) {
		try {
			loadEntryCount++;
			if (clearType) typeFor27 = null;
			if (discardUnpacked) {
				rawEntries[group] = provider.getEntryData(group, 0);
				return;
			}
			rawEntries[group] = Packer.pack(provider.getEntryData(group, 0), (byte) 64,
					false);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.IA(" + clearType
					+ ',' + group + ')');
		}
	}

	/**
	 * Queues the group with the provider; an i above -67 also clears typeFor23.
	 */
	private final void requestGroup(int i, int group) {
		try {
			requestCount++;
			provider.queueRequest(3, group);
			if (i > -67) typeFor23 = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.MA(" + i
					+ ',' + group + ')');
		}
	}

	/**
	 * Returns the number of group slots (the length of fileCapacities), or -1 without a table. A
	 * guard of -1 or above also queues a request for group -24.
	 */
	final int countFiles(int guard) {
		try {
			fileCountQueries++;
			if (!ensureIndexLoaded((byte) 40)) {
				return -1;
			}
			if (guard >= -1) requestGroup(-84, -24);
			return index.fileCapacities.length;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.FA(" + guard
					+ ')');
		}
	}

	/**
	 * Reads a file with no decryption keys; a guard other than -124 clears typeFor20.
	 */
	final byte[] getFileBytes(int group, int file, byte guard) {
		try {
			if (guard != -124) typeFor20 = null;
			fileBytesCount++;
			return getDecryptedFile(file, null, group, (byte) 118);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.EA(" + group
					+ ',' + file + ',' + guard + ')');
		}
	}

	/**
	 * Asks the provider for each group listed in groupIds that has no raw data yet. Only when i is
	 * 27148 does the result tell whether all are present; any other i returns true.
	 */
	final boolean isAllLoaded(int i) {
		try {
			allLoadedCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return false;
			}
			boolean loaded = true;
			for (int j = 0; ~index.groupIds.length < ~j; j++) {
				int archiveNo = index.groupIds[j];
				if (rawEntries[archiveNo] == null) {
					loadEntry(false, archiveNo);
					if (rawEntries[archiveNo] == null) loaded = false;
				}
			}
			if (i != 27148) {
				return true;
			}
			return loaded;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.R(" + i + ')');
		}
	}

	/**
	 * Like isFileReady but returns the bytes. With one group slot, id is a file of group 0.
	 * Otherwise the guard must be -106 or below or the call returns null, and id must name a group
	 * of capacity 1, since any other capacity throws.
	 */
	final byte[] getFileBytesChecked(int id, byte guard) {
		try {
			getFileDataCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return null;
			}
			if (~index.fileCapacities.length == -2) return getFileBytes(0, id, (byte) -124);
			if (guard > -106) return null;
			if (!isValidFileIndex(id, -1)) return null;
			if (index.fileCapacities[id] == 1) return getFileBytes(id, 0, (byte) -124);
			throw new RuntimeException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.J(" + id
					+ ',' + guard + ')');
		}
	}

	/**
	 * Turns a point in a 1024-unit square by the quarter turn held in the low two bits of
	 * rotation, and returns one coordinate. Example: x 100, y 200 gives 200, 923, 823 and 100 for
	 * rotations 0 to 3. A guard other than -3040 first calls sendRequest(-38, -65).
	 */
	static final int rotateCoordinate(int x, int y, int guard, int rotation) {
		try {
			if (guard != -3040) sendRequest(-38, -65);
			rotateCount++;
			rotation &= 0x3;
			if (~rotation == -1) return y;
			if (~rotation == -2) return -x + 1023;
			if (rotation == 2) return 1023 + -y;
			return x;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.U(" + x
					+ ',' + y + ',' + guard + ',' + rotation + ')');
		}
	}

	/**
	 * Ensures a group's raw data is present, fetching it once if it is missing. A guard other than
	 * 0 first drops the index's group and file name tables.
	 */
	final boolean ensureLoaded(int i, int guard) {
		try {
			ensureLoadedCount++;
			if (guard != 0) {
				clearIndexCaches(true, false, true);
			}
			if (!isValidFileIndex(i, -1)) return false;
			if (rawEntries[i] != null) return true;
			loadEntry(false, i);
			if (rawEntries[i] != null) return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.C(" + i
					+ ',' + guard + ')');
		}
	}

	/**
	 * Returns the group id for a precomputed name hash, or -1 when it is absent or invalid. A
	 * guard of -50 or above returns -22 before any lookup.
	 */
	final int getFileIndexByHash(int guard, int nameHash) {
		try {
			if (guard >= -50) return -22;
			fileIndexCount++;
			if (!ensureIndexLoaded((byte) 40)) {
				return -1;
			}
			int fileIndex = index.groupNames.lookup(nameHash, 1);
			if (!isValidFileIndex(fileIndex, -1)) return -1;
			return fileIndex;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.B(" + guard
					+ ',' + nameHash + ')');
		}
	}

	/**
	 * Submits a request that RequestFactory builds from i; a guard below 96 clears typeFor19.
	 */
	static final void sendRequest(int i, int guard) {
		try {
			sendCount++;
			if (guard < 96) typeFor19 = null;
			RequestFactory.create(6, i, 21303).submit((byte) 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.W(" + i
					+ ',' + guard + ')');
		}
	}

	/**
	 * When the accumulator at grid cell (sqX, sqY) is set, copies its three values into their
	 * active statics; then refreshes the UI. A non-zero i also calls getGlFormat(null, -116).
	 */
	static final void loadMapSquare(int i, int sqX, int sqY) {
		try {
			loadSquareCount++;
			LocAccumulator square = LineBuffer.accumulators[sqX][sqY];
			if (square != null) {
				FontData.activePrimary = square.primary;
				CameraState.activeSecondary = square.secondary;
				SpriteFactory.activeTertiary = square.tertiary;
			}
			RenderHelper.refreshUi(47);
			if (i == 0) return;
			getGlFormat((TextureFormat) null, -116);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.JA(" + i
					+ ',' + sqX + ',' + sqY + ')');
		}
	}

	/**
	 * Checks that group is a slot and that file is below that group's capacity. A guard from -53
	 * to 11 makes the divisor zero; callers here pass 116 and -121.
	 */
	private final boolean isValidSlot(int guard, int file, int group) {
		try {
			validSlotCount++;
			int i = -83 / ((guard + 21) / 33);
			if (!ensureIndexLoaded((byte) 40)) return false;
			if (group >= 0 && file >= 0 && ~index.fileCapacities.length < ~group
					&& file < index.fileCapacities[group]) return true;
			if (DebugFlags.strictChecks) throw new IllegalArgumentException(group + ","
					+ file);
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.HA(" + guard
					+ ',' + file + ',' + group + ')');
		}
	}

	/**
	 * mode must be 0, 1 or 2, since ~mode < -3 means mode > 2; it becomes discardMode, and discard
	 * becomes discardUnpacked.
	 */
	PacketType(ArchiveProvider archiveProvider, boolean discard, int mode) {
		try {
			if (mode < 0 || ~mode < -3)
				throw new IllegalArgumentException(
						"js5: Invalid value " + mode + " supplied for discardunpacked");
			provider = archiveProvider;
			discardMode = mode;
			discardUnpacked = discard;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.<init>("
					+ (archiveProvider != null ? "{...}" : "null") + ',' + discard + ','
					+ mode + ')');
		}
	}

	/**
	 * Drops every group's raw data but keeps the decoded files. A negative guard also sets
	 * defaultBits to 32.
	 */
	final void clearLoadedEntries(byte guard) {
		try {
			if (guard < 0) defaultBits = 32;
			clearEntriesCount++;
			if (rawEntries == null) return;
			for (int i = 0; i < rawEntries.length; i++)
				rawEntries[i] = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.S(" + guard
					+ ')');
		}
	}

	/**
	 * Returns one file's bytes, decoding its group with keys if needed. If decoding fails for lack
	 * of raw data, it fetches the group once and retries, returning null if the data is still
	 * missing. Then discardMode 0 keeps the entry, 1 drops this file and 2 drops the whole group;
	 * under modes 1 and 2 a group of capacity 1 is dropped as well.
	 */
	final byte[] getDecryptedFile(int fileIndex, int[] keys, int archiveNo,
			byte guard) {
		try {
			decryptCount++;
			if (!isValidSlot(-121, fileIndex, archiveNo)) return null;
			if ((cachedEntries[archiveNo] == null || cachedEntries[archiveNo][fileIndex] == null)
					&& !decodeFiles(fileIndex, -98, keys, archiveNo)) {
				loadEntry(false, archiveNo);
				if (!decodeFiles(fileIndex, -20, keys, archiveNo))
					return null;
			}
			byte[] data = DataDecoder.toBytes(cachedEntries[archiveNo][fileIndex],
					0, false);
			if (guard != 118) typeFor15 = null;
			// ~discardMode != -2 means discardMode is not 1.
			if (~discardMode != -2) {
				if (discardMode != 2) return data;
				cachedEntries[archiveNo] = null;
			} else {
				cachedEntries[archiveNo][fileIndex] = null;
			}
			if (index.fileCapacities[archiveNo] == 1)
				cachedEntries[archiveNo] = null;
			return data;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.T(" + fileIndex
					+ ',' + (keys != null ? "{...}" : "null") + ','
					+ archiveNo + ',' + guard + ')');
		}
	}

	/**
	 * Looks up the hash of the lowercased name and ensures that group's raw data through
	 * ensureLoaded. mode is XORed with 1 for the lookup, so mode 0 passes 1 as the other lookups
	 * do. Any non-zero mode first calls rotateCoordinate(10, 31, -71, 8), which sends a request
	 * because -71 is not -3040.
	 */
	final boolean ensureNamedFileLoaded(String name, int mode) {
		try {
			ensureNamedCount++;
			if (!ensureIndexLoaded((byte) 40)) return false;
			name = name.toLowerCase();
			if (mode != 0) {
				rotateCoordinate(10, 31, -71, 8);
			}
			return ensureLoaded(index.groupNames.lookup(StringHash.hash(name, (byte) -86),
							mode ^ 0x1), 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.CA("
					+ (name != null ? "{...}" : "null") + ',' + mode + ')');
		}
	}

	/**
	 * Returns the named group's id, or -1 without a table or for an invalid id. A guard from -72
	 * to 8 makes the divisor zero and throws.
	 */
	final int lookupFileIndex(byte guard, String name) {
		try {
			int i = 26 % ((-32 - guard) / 41);
			lookupCount++;
			if (!ensureIndexLoaded((byte) 40)) return -1;
			name = name.toLowerCase();
			int fileIndex = index.groupNames.lookup(StringHash.hash(name, (byte) -86), 1);
			if (!isValidFileIndex(fileIndex, -1)) return -1;
			return fileIndex;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "an.E(" + guard
					+ ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Source of the reference table, group data, load values and queued requests.
	 */
	private ArchiveProvider provider;
	/**
	 * 0 keeps decoded files in Packer form; 1 keeps plain bytes and drops each file once read; 2
	 * decodes only the requested file and drops the group once read.
	 */
	int discardMode;
	/**
	 * When set, raw group data is kept as fetched and dropped after decoding.
	 */
	private boolean discardUnpacked;
	/**
	 * Null until ensureIndexLoaded succeeds, and null again after decodeFiles drops it with a
	 * guard above -17.
	 */
	private ReferenceTable index = null;
	/**
	 * Fetched data for each group slot, indexed by group id.
	 */
	private Object[] rawEntries;
	/**
	 * For each group slot, an array of decoded files indexed by file id and sized by capacity.
	 */
	private Object[][] cachedEntries;
	static EntityList typeFor14 = new EntityList(14, 1);
	static EntityList typeFor15 = new EntityList(15, 4);
	static EntityList typeFor16 = new EntityList(16, -2);
	static EntityList typeFor17 = new EntityList(17, 0);
	static EntityList typeFor18 = new EntityList(18, -2);
	static EntityList typeFor19 = new EntityList(19, -2);
	static EntityList typeFor20 = new EntityList(20, 6);
	static EntityList typeFor21 = new EntityList(21, 9);
	static EntityList typeFor22 = new EntityList(22, -2);
	static EntityList typeFor23 = new EntityList(23, 4);
	static EntityList typeFor24 = new EntityList(24, -1);
	static EntityList typeFor25 = new EntityList(25, -2);
	static EntityList typeFor26 = new EntityList(26, 0);
	static EntityList typeFor27 = new EntityList(27, 0);
	/**
	 * Filled by the static block, indexed by each type's id.
	 */
	private static EntityList[] typesById;
	static int spareIndex;
	static int defaultBits;
	static long lastStamp;
	static int decodeCount;
	static int ensureLoadedCount;
	static int getFileDataCount;
	static int ensureIndexCount;
	static int loadEntryCount;
	static int percentCount;
	static int glFormatCount;
	static int fileLoadedCount;
	static int fileIndexCount;
	static int discardCount;
	static int fileCountQueries;
	static int clearIndexCount;
	static int clearEntriesCount;
	static int requestCount;
	static int validIndexCount;
	static int readyCount;
	static int validSlotCount;
	static int loadNamedCount;
	static int namedDataCount;
	static int allLoadedCount;
	static int fileBytesCount;
	static int fileIdsCount;
	static int transformCount;
	static int flagCount;
	static int clearAllCount;
	static int percentByNameCount;
	static int ensureNamedCount;
	static int lookupCount;
	static int writeLongCount;
	static int decryptCount;
	static int groupSizeCount;
	static int rotateCount;
	static int revisionCount;
	static int loadSquareCount;
	static int hasNamedCount;
	static int sendCount;
	static int hasFileInGroupCount;
	static int requestByNameCount;
	static int loadedPercentCount;

	static {
		// Each type's id must be below 32, or storing it throws.
		EntityList[] types = EntityListTypes.all(true);
		typesById = new EntityList[32];
		for (int i = 0; i < types.length; i++) {
			typesById[types[i].id] = types[i];
		}
		lastStamp = 0L;
		defaultBits = 0;
	}
    static Login login;
    static Reconnect reconnect;






    /** Drops the decoded files, as clearAllEntries does. */
    void clear(int arg0) {
        // Passing 0 leaves typeFor17 set.
        clearAllEntries(0);
    }

    /** The name its callers use for isFileReady. */
    boolean contains(int arg0, byte arg1) {
        // arg1 is passed straight through, so values from -47 to 65 throw inside isFileReady.
        return isFileReady(arg0, arg1);
    }


    /** The file capacity of group arg0, as getFileCount gives it. */
    int ensureFileLoaded(int arg0, int arg1) {
        // Returns a capacity, not a load result; -124 keeps typeFor16 set.
        return getFileCount(arg0, -124);
    }

    /**
     * Returns null for any arguments.
     */
    byte[] getFileBytes(int[] arg0, Object arg1, byte arg2) {
        // No caller shows more.
        return null;
    }

    /** The id of the group named arg1, or -1, as lookupFileIndex gives it. */
    int getGroupId(byte arg0, String arg1) {
        // arg0 is ignored; 100 keeps the divisor in lookupFileIndex non-zero.
        return lookupFileIndex((byte) 100, arg1);
    }

    /** The number of group slots, or -1 without a reference table, as countFiles gives it. */
    int getGroupSize(int arg0) {
        // arg0 is ignored; -2 stops countFiles from queueing a request.
        return countFiles(-2);
    }

    /** Whether single file arg0 is there, as isFileReady tells. */
    boolean isAvailable(int arg0, byte arg1) {
        // arg1 is ignored; with 100, (100 - 9) / 57 equals 1, so isFileReady does not throw.
        return isFileReady(arg0, (byte) 100);
    }

    /** Whether file arg2 of group arg0 is there, as ensureFileLoaded(int, int, int) tells. */
    boolean isChildReady(int arg0, int arg1, int arg2) {
        return ensureFileLoaded(arg0, arg1, arg2);
    }

    /** Whether file arg2 of group arg0 is there, as ensureFileLoaded(int, int, int) tells. */
    boolean isLoaded(int arg0, int arg1, int arg2) {
        return ensureFileLoaded(arg0, arg1, arg2);
    }

    /** Whether file arg2 of group arg0 is there, as ensureFileLoaded(int, int, int) tells. */
    boolean isReady(int arg0, int arg1, int arg2) {
        return ensureFileLoaded(arg0, arg1, arg2);
    }

    /** Whether single file arg0 is there, as isFileReady tells. */
    boolean isReady(int arg0, byte arg1) {
        return isFileReady(arg0, (byte) 100);
    }

    /** The name its callers use for getFileCount, whose count they drop. */
    void loadGroup(int arg0, int arg1) {
        // An arg1 of -116 or above clears typeFor16.
        getFileCount(arg0, arg1);
    }

    /**
     * Returns false for any arguments.
     */
    static boolean matches(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    /** The name its callers use for getFileCount, whose count they drop. */
    void open(int arg0, int arg1) {
        getFileCount(arg0, arg1);
    }

    /** The name its callers use for getFileCount, whose count they drop. */
    void prepare(int arg0, int arg1) {
        getFileCount(arg0, arg1);
    }

    /** The share of the archive loaded, 0 to 100, as percentLoaded gives it. */
    int a(byte arg0) {
        // An arg0 above -77 returns 29 without measuring.
        return percentLoaded(arg0);
    }
    /** The same as clearIndexCaches. */
    void a(boolean arg0, boolean arg1, boolean arg2) {
        clearIndexCaches(arg0, arg1, arg2);
    }
    /** The same as getNamedFileData. */
    Object a(String arg0, int arg1, String arg2) {
        // An arg1 below 82 first drops the decoded files of group 27.
        return getNamedFileData(arg0, arg1, arg2);
    }
    /** The same as getFileBytesChecked. */
    byte[] b(int arg0, byte arg1) {
        return getFileBytesChecked(arg0, arg1);
    }
    /** The same as loadNamedFile. */
    boolean b(String arg0, String arg1, int arg2) {
        // An arg2 below 108 sets lastStamp to -75.
        return loadNamedFile(arg0, arg1, arg2);
    }
    /** Whether every group is there, asking for the missing ones, as isAllLoaded tells. */
    boolean d(int arg0) {
        // Only an arg0 of 27148 gives the real state; any other value gives true.
        return isAllLoaded(arg0);
    }
}
