/*
 * Processes one frame's queued key entries from LocRenderer.entries against a single line of text
 * held in LogBuffer.text, with its caret in ClientState3.cursorPos. Before reading keys,
 * handleKeyInput raises the camera pitch and applies any pending mouse-wheel steps to
 * ScrollBar.scrollPosition. Each entry from slot 0 up to ModelData.entryCount is then matched by
 * key code to one of these actions: an edit, a caret move, a history step, a submit through
 * Tile2.flushLogBuffer, or a clipboard copy or paste. When the queue is drained, entryCount is set
 * to 0, so the next call starts from an empty queue unless more entries arrive. clearHistory can
 * run one such pass with code 6 and then drops chatHistory.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

final class ChatInput {
    static int spare;
    /**
     * Set to null by every handleKeyInput call whose code is not 29, and by clearHistory.
     */
    static ByteBuffer chatHistory = new ByteBuffer();
    /**
     * Incremented once per handleKeyInput call, before any input is read.
     */
    static int callCount;

    static final void handleKeyInput(byte code) {
        // Read once per call. The step flags below start from this value, and many branches leave
        // the handled block only when it is false.
        boolean reentryGuard = client.reentryGuard;
        try {
            ++ChatInput.callCount;
            // Adds 6 per call while the pitch is below 102, so a pitch of 101 ends at 107.
            if (CameraSettings.cameraPitch < 102) {
                CameraSettings.cameraPitch += 6;
            }
            if (MouseWheel.pending != 0) {
                // Each wheel unit moves the position by 5 in the opposite direction. With the
                // position at 30, a pending value of 2 gives 20 and a pending value of -3 gives
                // 45. The high clamp runs before the low one, so if callsStatic is 0 the position
                // goes to -1 and then to 0.
                ScrollBar.scrollPosition -= 5 * MouseWheel.pending;
                if (ScrollBar.scrollPosition >= Matrix3D.callsStatic) {
                    ScrollBar.scrollPosition = Matrix3D.callsStatic - 1;
                }
                // Clearing pending consumes the wheel motion, so the next call does not apply it
                // again.
                MouseWheel.pending = 0;
                if (ScrollBar.scrollPosition < 0) {
                    ScrollBar.scrollPosition = 0;
                }
            }
            // Only code 29 keeps chatHistory. clearHistory's pass with code 6 drops it here as
            // well.
            if (code != 29) {
                ChatInput.chatHistory = null;
            }
            int slot = 0;
            // A step of 1 means the bound test runs next, and 0 means the body runs for the
            // current slot. With reentryGuard false, slot 0 is checked against entryCount first.
            // With it true, the body runs for slot 0 before any test.
            int step;
            if (reentryGuard) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step != 0) {
                    // Once every queued entry has been processed, the count goes back to 0 and
                    // ClientFlags.reset runs, which ends the call.
                    if (ModelData.entryCount <= slot) {
                        ModelData.entryCount = 0;
                        ClientFlags.reset(-101);
                        break;
                    }
                    step = 0;
                } else {
                    KeyEntry entry = LocRenderer.entries[slot];
                    int keyCode = entry.getKeyCode((byte) 113);
                    char keyChar = entry.getChar(29232);
                    // With code 29, this argument is 29 - 18926 = -18897.
                    int modifiers = entry.getModifiers(code - 18926);
                    // Key 84 submits the line and then still goes through the checks below, where
                    // it ends at the character-insert test.
                    if (keyCode == 84) {
                        Tile2.flushLogBuffer(false, -1);
                    }
                    handled: {
                        // This test is true for every key except 80, which instead submits through
                        // flushLogBuffer(true, -1) in the else branch.
                        if (~keyCode != -81) {
                            notCopy: {
                                // Modifier bit 4 with key 66 copies. The same bit with key 67
                                // pastes, further down.
                                if (keyCode == 66 && (modifiers & 4) != 0) {
                                    // Copy the whole chat log to the system clipboard.
                                    if (Crypto.clipboard != null) {
                                        String text = "";
                                        // Walks from the last line down to index 0, so the
                                        // highest-index line comes first. Null and empty lines are
                                        // skipped, and each kept line ends in '\n'. For example,
                                        // lines "a", null, "b" give "b\na\n".
                                        int lineIndex = MessageBuffer.lines.length - 1;
                                        int innerStep;
                                        if (reentryGuard) {
                                            innerStep = 0;
                                        } else {
                                            innerStep = 1;
                                        }
                                        while (true) {
                                            if (innerStep != 0) {
                                                if (lineIndex < 0) {
                                                    // A null owner means no callback is registered for
                                                    // when the clipboard contents are replaced.
                                                    Crypto.clipboard.setContents(new StringSelection(text), null);
                                                    if (reentryGuard) {
                                                        break notCopy;
                                                    }
                                                    break;
                                                }
                                                innerStep = 0;
                                            } else {
                                                if (MessageBuffer.lines[lineIndex] != null
                                                        && MessageBuffer.lines[lineIndex].length() > 0) {
                                                    text = text + MessageBuffer.lines[lineIndex] + '\n';
                                                }
                                                --lineIndex;
                                                innerStep = 1;
                                            }
                                        }
                                    }
                                    break handled;
                                }
                            }
                            // Control reaches the paste code only for key 67 with modifier bit 4
                            // set. Here ~(modifiers & 4) == -1 means the bit is clear.
                            if (keyCode != 67 || ~(modifiers & 4) == -1) {
                                // Key 85 deletes the character before the caret: "abc" with the
                                // caret at 2 becomes "ac" with the caret at 1. At caret 0 nothing
                                // changes.
                                if (keyCode == 85 && ClientState3.cursorPos > 0) {
                                    LogBuffer.text = LogBuffer.text.substring(0, -1 + ClientState3.cursorPos)
                                            + LogBuffer.text.substring(ClientState3.cursorPos);
                                    --ClientState3.cursorPos;
                                    if (!reentryGuard) {
                                        break handled;
                                    }
                                }
                                // Each nested test guards the key handled after its block closes.
                                // Key 101 before the end of the text reaches the forward delete at
                                // the bottom. Key 96 with the caret above 0 moves left, key 97
                                // before the end moves right, 102 goes to caret 0 and 103 goes to
                                // the end.
                                if (~keyCode != -102 || ~ClientState3.cursorPos <= ~LogBuffer.text.length()) {
                                    if (~keyCode != -97 || ~ClientState3.cursorPos >= -1) {
                                        if (keyCode != 97 || ~ClientState3.cursorPos <= ~LogBuffer.text.length()) {
                                            if (~keyCode != -103) {
                                                if (keyCode != 103) {
                                                    // Key 104 raises historyIndex while it is below the
                                                    // number of message lines.
                                                    // BufferStream.refresh(false) then runs, and the
                                                    // caret moves to the end of LogBuffer.text as it
                                                    // stands afterwards.
                                                    if (~keyCode == -105 && MessageBuffer.lines.length > Renderer.historyIndex) {
                                                        ++Renderer.historyIndex;
                                                        BufferStream.refresh(false);
                                                        ClientState3.cursorPos = LogBuffer.text.length();
                                                        if (!reentryGuard) {
                                                            break handled;
                                                        }
                                                    }
                                                    // Key 105 with historyIndex above 0 skips the insert
                                                    // and lowers the index instead.
                                                    if (keyCode != 105 || Renderer.historyIndex <= 0) {
                                                        // A character is inserted if InputRules.accepts
                                                        // allows it or if it is one of ':' ',' space '_' '-'
                                                        // '+' '[' ']'. The ~ tests compare against these
                                                        // codes; for example, ~keyChar != -59 means keyChar
                                                        // is not 58.
                                                        if (!InputRules.accepts((byte) -82, keyChar) && ~keyChar != -59 && keyChar != ',' && ~keyChar != -33 && ~keyChar != -96 && keyChar != '-' && keyChar != '+' && ~keyChar != -92 && ~keyChar != -94) {
                                                            break handled;
                                                        }
                                                        // The character is inserted at the caret, which then
                                                        // moves past it: "ac" with the caret at 1 and 'b'
                                                        // gives "abc" with the caret at 2.
                                                        LogBuffer.text = LogBuffer.text.substring(0, ClientState3.cursorPos)
                                                                + LocRenderer.entries[slot].getChar(29232)
                                                                + LogBuffer.text.substring(ClientState3.cursorPos);
                                                        ++ClientState3.cursorPos;
                                                        if (!reentryGuard) {
                                                            break handled;
                                                        }
                                                    }
                                                    --Renderer.historyIndex;
                                                    BufferStream.refresh(false);
                                                    ClientState3.cursorPos = LogBuffer.text.length();
                                                    if (!reentryGuard) {
                                                        break handled;
                                                    }
                                                }
                                                ClientState3.cursorPos = LogBuffer.text.length();
                                                if (!reentryGuard) {
                                                    break handled;
                                                }
                                            }
                                            ClientState3.cursorPos = 0;
                                            if (!reentryGuard) {
                                                break handled;
                                            }
                                        }
                                        ++ClientState3.cursorPos;
                                        if (!reentryGuard) {
                                            break handled;
                                        }
                                    }
                                    --ClientState3.cursorPos;
                                    if (!reentryGuard) {
                                        break handled;
                                    }
                                }
                                // Forward delete for key 101 removes the character at the caret
                                // and leaves the caret where it is: "abc" with the caret at 1
                                // becomes "ac".
                                LogBuffer.text = LogBuffer.text.substring(0, ClientState3.cursorPos)
                                        + LogBuffer.text.substring(1 + ClientState3.cursorPos);
                                if (!reentryGuard) {
                                    break handled;
                                }
                            }
                            // Paste from the system clipboard; multi-line text is handled line by line.
                            if (Crypto.clipboard != null) {
                                Transferable contents = Crypto.clipboard.getContents(null);
                                if (contents != null) {
                                    try {
                                        // An unsupported flavor, an I/O failure or a failed cast
                                        // all land in the catch below.
                                        String transferData = (String) contents.getTransferData(DataFlavor.stringFlavor);
                                        if (transferData != null) {
                                            String[] pastedLines = ModelFlusher.split(1, transferData, '\n');
                                            // A paste of a single piece is appended at the end of
                                            // the text, not at the caret, and the caret does not
                                            // move.
                                            if (pastedLines.length <= 1) {
                                                LogBuffer.text = LogBuffer.text + transferData;
                                                if (!reentryGuard) {
                                                    break handled;
                                                }
                                            }
                                            int lineIndex = 0;
                                            int innerStep;
                                            if (reentryGuard) {
                                                innerStep = 0;
                                            } else {
                                                innerStep = 1;
                                            }
                                            while (true) {
                                                if (innerStep != 0) {
                                                    if (~lineIndex <= ~pastedLines.length) {
                                                        break;
                                                    }
                                                    innerStep = 0;
                                                } else {
                                                    // Each pasted line replaces the whole text and is
                                                    // submitted at once, so the last line remains in
                                                    // LogBuffer.text afterwards. With code 29, the
                                                    // second argument is 29 ^ 0xffffffe2 = -1, the same
                                                    // value as the other submit calls.
                                                    LogBuffer.text = pastedLines[lineIndex];
                                                    Tile2.flushLogBuffer(false, code ^ 0xffffffe2);
                                                    lineIndex++;
                                                    innerStep = 1;
                                                }
                                            }
                                        }
                                        break handled;
                                    } catch (Exception e) {
                                        if (!reentryGuard) {
                                            break handled;
                                        }
                                    }
                                    Tile2.flushLogBuffer(true, -1);
                                }
                            }
                        } else {
                            Tile2.flushLogBuffer(true, -1);
                        }
                    }
                    // Advancing the slot and setting step to 1 sends the loop back to the bound
                    // test.
                    slot++;
                    step = 1;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ErrorWrapper, tagged with the method label and
            // its argument.
            throw ErrorWrapper.wrapException(e, "uv.B(" + code + ')');
        }
    }

    public static void clearHistory(byte code) {
        try {
            // Any code above -19 first runs a full key pass with code 6. chatHistory is set to
            // null afterwards in either case.
            if (code > -19) {
                ChatInput.handleKeyInput((byte) 6);
            }
            ChatInput.chatHistory = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "uv.A(" + code + ')');
        }
    }
    static String text;
    /** The name client's input loop calls each frame (with 29): handleKeyInput. */
    static void a(byte arg0) {
        handleKeyInput(arg0);
    }
}
