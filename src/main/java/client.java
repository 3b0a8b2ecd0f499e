/*
 * Runs the client's top level. main and init copy launch settings from command-line arguments or
 * applet parameters into statics, and startup builds the input devices, cache files and server
 * addresses from them. Each input cycle, runTick calls pollEvents, which queues typed keys and
 * mouse events, steps the update-server connection and, depending on
 * ConnectionCounter.pendingSession, advances the updateLoadState loader or runs updateWorld. Each
 * frame, tick calls processFrame, which tracks resizes, draws loading or message screens and
 * presents dirty regions. drawWidgets turns mouse, key and counter changes into Packet script
 * events on nl.N, jr.releaseEventQueue and YBound.pool, which updateWorld drains in that order.
 * The actor tile passes share jo.F and vc.tileTieCounts and need the order updateEntityPriorities,
 * clearTileGrid, updateTileHeights, then refreshTileFlags.
 */
import jagex3.jagmisc.jagmisc;

import jaggl.OpenGL;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * The static *Ticks counters and shaderCount near the end are raised by their methods and read
 * nowhere in this class. reentryGuard is the flag most methods copy into a local guard on entry,
 * and its value changes which branches and loop checks run.
 */
public final class client extends ClientShell
{
    /**
     * An entry in wt.adsOverrides keyed by (jb << 32) + a takes precedence over the widget's own
     * e. Example: jb 5 and a 3 give key 21474836483.
     */
    static final Ads getAds(Entity widget) {
        // The key adds a as a signed int, so a negative a lowers the high word: jb 5 with a -1
        // gives 21474836479, one below 5 << 32. A null from the lookup means there is no override,
        // and widget.e is returned as it is.
        Ads ads = (Ads) wt.adsOverrides.a(0, ((long) widget.jb << 32) + widget.a);
        if (ads != null) {
            return ads;
        }
        return widget.e;
    }

    /**
     * Draws one frame. Only b -53, the value tick passes, gets past the screen selection to the
     * region outlines, the presenting, the frame-rate setting and the settings save.
     * updateLoadState passes 103 and so stops once the screen has been chosen. Failures are
     * wrapped and rethrown, and tick decides whether to recover.
     */
    private final void processFrame(byte b) {
        // guard is reentryGuard as read on entry. With guard false, each "if (!guard) break" ends
        // its branch, and each step-driven loop starts on its bound check. With guard true,
        // branches fall through into the next case, and loops run their body once before the first
        // check.
        boolean guard = client.reentryGuard;
        try {
            eTicks++;
            // Session 13 is the value processJs5Connection stores after a fatal update-server
            // error. From then on eTicks still counts each call, but nothing is timed or drawn.
            if (ConnectionCounter.pendingSession == 13) {
                return;
            }
            // elapsed uses lf.lastFrameTime from the previous frame, so it must be computed before
            // lf.lastFrameTime is replaced. Both values are currentTime / 1,000,000, taken from
            // two separate calls.
            long elapsed = TileRenderer2.currentTime((byte) 124) / 1000000L + -lf.lastFrameTime;
            lf.lastFrameTime = TileRenderer2.currentTime((byte) 119) / 1000000L;
            // gca.b.c(13670) runs only when ph.a(true) and wq.N both hold. The null test on gca.b
            // comes last, after those two calls.
            if (ph.a(true) && wq.N && gca.b != null) {
                gca.b.c(13670);
            }
            l1: {
                // Both the resize-deadline action and the ra.a call run only in sessions that
                // CameraSmoother.isMatchingType accepts. With guard false, firing the deadline
                // skips the ra.a check for the rest of this frame.
                if (CameraSmoother.isMatchingType(ConnectionCounter.pendingSession, (byte) -80)) {
                    // ~x != -1L means x != 0, and ~a > ~b means a < b, so this tests for a pending
                    // deadline in eh.resizeDeadline that has passed. With b -53 the argument is
                    // 30160, the value used with cv.a elsewhere.
                    if (~eh.resizeDeadline != -1L && ~eh.resizeDeadline > ~Clock.now(b + 30213)) {
                        // rj.a receives kj.b(106), im.preferences.x and im.preferences.V, with -4
                        // in the same slot as the other rj.a calls in this class.
                        // eh.resizeDeadline is not cleared here.
                        rj.a(kj.b(106), false, im.preferences.x, -4, im.preferences.V);
                        if (!guard) {
                            break l1;
                        }
                    }
                    // ra.a(114) runs when lr.m is set and the toolkit reports that no redraw is
                    // pending.
                    if (!jv.toolkit.needsRedraw() && lr.m) {
                        ra.a((byte) 114);
                    }
                }
            }
            // Window size is checked only when Event.frame is null. Insets are subtracted only
            // when measuring ApplicationWindow.a; for example, width 800 with insets 4 and 4 gives
            // 792.
            if (Event.frame == null) {
                Component component;
                // The measured component is ApplicationWindow.a when it exists and Ads.r.q
                // otherwise. With guard true, Ads.r.q is measured in both cases, so the inset
                // subtraction below is skipped.
                if (ApplicationWindow.a != null) {
                    component = ApplicationWindow.a;
                    if (guard) {
                        component = Ads.r.q;
                    }
                } else {
                    component = Ads.r.q;
                }
                int width = component.getSize().width;
                int height = component.getSize().height;
                // Insets are subtracted only when the measured component is ApplicationWindow.a
                // itself. Example: an outer size of 781 by 541 with insets left 8, right 8, top 30
                // and bottom 8 is stored as 765 by 503.
                if (ApplicationWindow.a == component) {
                    Insets insets = ApplicationWindow.a.getInsets();
                    width -= insets.left + insets.right;
                    height -= insets.bottom + insets.top;
                }
                // ~a != ~b is a != b. A size change sets eh.resizeDeadline 500 ahead. When the
                // toolkit jv.toolkit is present and not yet released, only the new size is stored.
                if (~width != ~SceneCache.t || ~BufferedStreamReader.b != ~height) {
                    // CanvasResizer.resizeCanvas runs when there is no toolkit or isReady returns
                    // true. With guard false, that path does not write SceneCache.t or
                    // BufferedStreamReader.b itself, so the next frame compares against whatever
                    // resizeCanvas leaves in them.
                    if (jv.toolkit == null || jv.toolkit.isReady()) {
                        CanvasResizer.resizeCanvas((byte) 41);
                        if (guard) {
                            BufferedStreamReader.b = height;
                            SceneCache.t = width;
                        }
                    } else {
                        BufferedStreamReader.b = height;
                        SceneCache.t = width;
                    }
                    // Each detected change pushes the deadline back to now + 500, so the deadline
                    // action fires only once the size has stopped changing for 500. Resizes at 0,
                    // 100 and 200 fire it no earlier than 700.
                    eh.resizeDeadline = 500L + Clock.now(30160);
                }
            }
            // With a frame open (Event.frame set) and BlendModes.b false, each frame in a matching
            // session calls rj.a with im.preferences.B. b ^ 0x37 is -4 for b -53, the same value
            // the deadline call passes.
            if (Event.frame != null && !BlendModes.b
                && CameraSmoother.isMatchingType(ConnectionCounter.pendingSession, (byte) -34)) {
                rj.a(im.preferences.B, false, -1, b ^ 0x37, -1);
            }
            boolean forceRedraw = false;
            // em.fullRedrawRequested is cleared as it is read, so one request gives exactly one
            // forced redraw.
            if (em.fullRedrawRequested) {
                forceRedraw = true;
                em.fullRedrawRequested = false;
            }
            // om.a(false) runs once for each consumed request, before GlShader.a and the screen
            // drawing.
            if (forceRedraw) {
                om.a(false);
            }
            // ~kj.b(38) != -2 means kj.b(38) != 1. GlShader.a(-101) therefore runs whenever that
            // value is not 1, or when the toolkit exists and needs a redraw. The null test guards
            // only the needsRedraw call.
            if (jv.toolkit != null && jv.toolkit.needsRedraw() || ~kj.b(38) != -2) {
                GlShader.a(-101);
            }
            // Chooses the screen by pendingSession: 0 calls pl.drawLoadingScreen with
            // LoadingProgress.percent and oh.m from updateLoadState, 1 calls
            // ToolkitLoadingScreen.drawLoadingScreen, and ok.b or raa.a sessions call sk.b. nr.a
            // sessions show a message chosen by rb.progressPhase, 9 calls ur.a with elapsed, 12
            // shows a two-line message, and others draw nothing here.
            l2: {
                // Session 0 skips the chain and goes straight to pl.drawLoadingScreen, and session
                // 1 goes to ToolkitLoadingScreen. Every other session walks the tests below in
                // order, and the first one that matches decides.
                if (ConnectionCounter.pendingSession != 0) {
                    if (ConnectionCounter.pendingSession != 1) {
                        if (!ok.b(0, ConnectionCounter.pendingSession)) {
                            // Sessions that ResourceLevelCodec.isValidMode accepts call sk.b(121).
                            // Sessions that ok.b accepted before this point skip ahead to the
                            // sk.b(122) call further down.
                            if (ResourceLevelCodec.isValidMode(ConnectionCounter.pendingSession, (byte) -112)) {
                                sk.b((byte) 121);
                                if (!guard) {
                                    break l2;
                                }
                            }
                            // Sessions that SequenceObject.isValidType accepts skip the tests for
                            // 9 and 12 and go to the rb.progressPhase messages.
                            if (!SequenceObject.isValidType((byte) -35, ConnectionCounter.pendingSession)) {
                                if (ConnectionCounter.pendingSession == 9) {
                                    // Session 9 passes elapsed, the time difference computed at
                                    // the top of this method, to ViewLayout.handleLoad.
                                    ViewLayout.handleLoad(elapsed, 4);
                                    if (!guard) {
                                        break l2;
                                    }
                                }
                                // ~pendingSession != -13 means pendingSession != 12. Any session
                                // other than 12 that reaches this point draws nothing.
                                if (~ConnectionCounter.pendingSession != -13) {
                                    break l2;
                                }
                                // The two texts are joined with <br>, so they show on two lines. b
                                // + 176 is 123 for b -53.
                                hda.drawMessage(jo.connectionLostText.forLanguage(LaunchOptions.language, 79) + "<br>" + SceneState.reconnectMessage.forLanguage(LaunchOptions.language, b + 176), true, cca.m,
                                      (byte) 82);
                                if (!guard) {
                                    break l2;
                                }
                            }
                            // ~rb.progressPhase != -2 means rb.progressPhase != 1, and -3 means 2.
                            // Any other rb.progressPhase shows the text without a percentage.
                            if (~rb.progressPhase != -2) {
                                // ~rb.progressPhase != -3 means rb.progressPhase != 2.
                                if (~rb.progressPhase != -3) {
                                    hda.drawMessage(cb.pleaseWaitMessage.forLanguage(LaunchOptions.language, 82), true, cca.m, (byte) 82);
                                    if (!guard) {
                                        break l2;
                                    }
                                }
                                // Two-phase progress: rb.progressPhase 2 maps kv.O -
                                // ph.secondPhaseRemaining onto 50 to 100, and rb.progressPhase 1
                                // maps rba.firstPhaseTotal - ts.w onto 0 to 50. Each total is
                                // first raised to at least the remaining count, so the share stays
                                // in range. Example: kv.O 200 with ph.secondPhaseRemaining 50
                                // gives 87; rba.firstPhaseTotal 100 with ts.w 40 gives 30.
                                if (~kv.O > ~ph.secondPhaseRemaining) {
                                    kv.O = ph.secondPhaseRemaining;
                                }
                                // Integer division truncates the share. kv.O 200 with 51 remaining
                                // gives 50 + 7450 / 200 = 87, and a remaining count of 0 gives
                                // 100.
                                int percent = 50 + 50 * (kv.O + -ph.secondPhaseRemaining) / kv.O;
                                hda.drawMessage(cb.pleaseWaitMessage.forLanguage(LaunchOptions.language, b ^ 0x7a) + "<br>(" + percent + "%)", true, cca.m,
                                      (byte) 82);
                                if (!guard) {
                                    break l2;
                                }
                            }
                            // Raising rba.firstPhaseTotal to SocketConnection.w keeps the
                            // subtraction from going negative. A total of 30 with w 45 becomes 45
                            // and shows 0%, and w 0 shows 50%.
                            if (SocketConnection.w > rba.firstPhaseTotal) {
                                rba.firstPhaseTotal = SocketConnection.w;
                            }
                            int percent = 50 * (rba.firstPhaseTotal - SocketConnection.w) / rba.firstPhaseTotal;
                            hda.drawMessage(cb.pleaseWaitMessage.forLanguage(LaunchOptions.language, 57) + "<br>(" + percent + "%)", true, cca.m, (byte) 82);
                            if (!guard) {
                                break l2;
                            }
                        }
                        // Sessions that ok.b accepted at the top of the chain land here.
                        sk.b((byte) 122);
                        if (!guard) {
                            break l2;
                        }
                    }
                    // Session 1 passes the toolkit, Game.batch and three RGB ints chosen by
                    // qn.colourScheme. The non-short-circuit | calls needsRedraw even when
                    // forceRedraw is already true.
                    ToolkitLoadingScreen.drawLoadingScreen(jv.toolkit, Game.batch, (byte) 17, forceRedraw | jv.toolkit.needsRedraw(), fj.a[qn.colourScheme].getRGB(),
                         ChatPanel.palette[qn.colourScheme].getRGB(), SceneRenderer3.colorPalette[qn.colourScheme].getRGB());
                    if (guard) {
                        // With guard true, the session 0 screen is drawn over the session 1 screen
                        // in the same frame.
                        pl.drawLoadingScreen(LoadingProgress.percent, SceneCache.lastMessage, fj.a[qn.colourScheme], b + 145, SceneRenderer3.colorPalette[qn.colourScheme], forceRedraw, ChatPanel.palette[qn.colourScheme]);
                    }
                } else {
                    // Session 0 shows the loader's text and percent, which updateLoadState stores
                    // in SceneCache.lastMessage and LoadingProgress.percent. b + 145 is 92 for b
                    // -53.
                    pl.drawLoadingScreen(LoadingProgress.percent, SceneCache.lastMessage, fj.a[qn.colourScheme], b + 145, SceneRenderer3.colorPalette[qn.colourScheme], forceRedraw, ChatPanel.palette[qn.colourScheme]);
                }
            }
            if (b != -53) {
                return;
            }
            // dq.a 3 outlines each of the au.a rectangles in fj.regionBounds. A rectangle marked
            // in dt.b uses the first colour and is not outlined again for bu.flags.
            if (dq.a == 3) {
                int index = 0;
                int step;
                if (guard) {
                    step = 0;
                } else {
                    step = 1;
                }
                // index starts at 0. With guard false, the first pass checks index against au.a,
                // so an au.a of 0 outlines nothing.
                while (true) {
                    if (step != 0) {
                        if (au.a <= index) {
                            break;
                        }
                        step = 0;
                    } else {
                        Rectangle rectangle = fj.regionBounds[index];
                        l4: {
                            if (dt.b[index]) {
                                // fillRect takes y, width, height, the colour int and then x, an
                                // order that differs from Rectangle's x, y, width, height.
                                jv.toolkit.fillRect(rectangle.y, rectangle.width, rectangle.height, -1996553985, rectangle.x,
                                       (byte) -16);
                                if (!guard) {
                                    break l4;
                                }
                            }
                            // With guard false, a rectangle marked in dt.b skips this second
                            // check, so it is filled only once.
                            if (ModelRegistry.flags[index]) {
                                jv.toolkit.fillRect(rectangle.y, rectangle.width, rectangle.height, -1996554240, rectangle.x,
                                       (byte) -16);
                            }
                        }
                        index++;
                        step = 1;
                    }
                }
            }
            // b ^ 0xffffffc3 is 8 for b -53. pollEvents tests the same option 8 before calling
            // ChatInput.a.
            if (TeleportHelper.isOptionSet(b ^ 0xffffffc3)) {
                jba.a(jv.toolkit, -124);
            }
            l5: {
                l6: {
                    // The dirty-region path is taken only when all five conditions hold:
                    // isMatchingType accepts the session, dq.a is 0, kj.b(115) is 1, no full
                    // redraw was forced this frame, and dj.r equals 1.1. Any other case takes the
                    // whole-frame path.
                    if (!CameraSmoother.isMatchingType(ConnectionCounter.pendingSession, (byte) -47) || dq.a != 0
                        || kj.b(115) != 1 || forceRedraw || !dj.r.equals("1.1")) {
                        // ~pendingSession != -1 means pendingSession != 0. Session 0 presents
                        // nothing here and leaves the region flags set.
                        if (~ConnectionCounter.pendingSession != -1) {
                            int index = 0;
                            int step;
                            if (guard) {
                                step = 0;
                            } else {
                                step = 1;
                            }
                            while (true) {
                                if (step != 0) {
                                    // ~au.a >= ~index means index >= au.a. Every region flag is
                                    // cleared before present, so a whole-frame present drops the
                                    // dirty marks that the dirty-region path would have used.
                                    if (~au.a >= ~index) {
                                        try {
                                            jv.toolkit.present();
                                            break;
                                        } catch (Feature feature) {
                                            // A Feature thrown by present is reported with the
                                            // buildDebugInfo text and recovered from. b ^
                                            // 0xffffffcc is 7 for b -53, the same value runTick
                                            // and tick pass to resetState. With guard true,
                                            // control then falls into the dirty-region path.
                                            vca.a(feature, feature.getMessage() + " (Recovered) "
                                                  + buildDebugInfo(-90), (byte) 115);
                                            SoftwareRasterizer.resetState(b ^ 0xffffffcc, 0);
                                            if (guard) {
                                                break l6;
                                            }
                                            break;
                                        }
                                    }
                                    step = 0;
                                } else {
                                    ModelRegistry.flags[index] = false;
                                    index++;
                                    step = 1;
                                }
                            }
                        }
                        break l5;
                    }
                }
                // Dirty rectangles are packed to the front of is.dirtyRegions in index order and
                // their flags cleared before jv.toolkit.paintRegions receives the count. A Feature
                // thrown here is dropped.
                int count = 0;
                int index = 0;
                int step;
                if (guard) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        // The flags are read only up to au.a, so fj.regionBounds,
                        // ModelRegistry.flags and is.dirtyRegions must each hold at least au.a
                        // entries. Example: with au.a 4 and flags set at 1 and 3, regions 1 and 3
                        // go to slots 0 and 1, and paintRegions receives 2.
                        if (au.a <= index) {
                            try {
                                jv.toolkit.paintRegions(is.dirtyRegions, count);
                                break;
                            } catch (Feature feature) {
                                break;
                            }
                        }
                        step = 0;
                    } else {
                        if (ModelRegistry.flags[index]) {
                            ModelRegistry.flags[index] = false;
                            is.dirtyRegions[count++] = fj.regionBounds[index];
                        }
                        index++;
                        step = 1;
                    }
                }
            }
            // The argument to an.a follows im.preferences.P: 0 gives 15, 1 gives 10, 2 gives 5 and
            // 3 gives 2. Other values make no call.
            l9: {
                // PacketType.putLong receives 0 and the chosen value. With guard false, P 0 ends
                // the block after its call. With guard true, P 0 also falls into the checks below,
                // but none of them match 0.
                if (im.preferences.P == 0) {
                    PacketType.putLong(0, 15L);
                    if (!guard) {
                        break l9;
                    }
                }
                // ~P != -2 means P != 1, and the inner tests ~P == -3 and ~P == -4 mean P 2 and P
                // 3.
                if (~im.preferences.P != -2) {
                    if (~im.preferences.P == -3) {
                        PacketType.putLong(0, 5L);
                        if (!guard) {
                            break l9;
                        }
                    }
                    if (~im.preferences.P == -4) {
                        PacketType.putLong(0, 2L);
                        // With guard true, P 3 makes a second call with 10 after the call with 2.
                        if (guard) {
                            PacketType.putLong(0, 10L);
                        }
                    }
                } else {
                    PacketType.putLong(0, 10L);
                }
            }
            // nh.loadComplete is set at loader step 190, so ds.a runs every frame once loading has
            // finished.
            if (nh.loadComplete) {
                ds.a((byte) 39);
            }
            // ~x != -3 means x != 2. W is cleared before im.preferences.loadSettingsFile, so the
            // save happens once per request.
            if (!im.preferences.W || ~ConnectionCounter.pendingSession != -3 || qn.X == -1) {
                return;
            }
            im.preferences.W = false;
            // loadSettingsFile receives Ads.r, the same object startup passes when it builds
            // im.preferences. The save is skipped while qn.X is -1 or the session is not 2.
            im.preferences.loadSettingsFile((byte) -112, Ads.r);
            return;
        } catch (RuntimeException runtimeexception) {
            // Any RuntimeException leaves through ErrorWrapper.wrapException, tagged with the
            // method's short name and its arguments. Most methods in this class use the same
            // wrapper.
            throw ErrorWrapper.wrapException(runtimeexception, "client.S(" + b + ')');
        }
    }

    /**
     * Command-line start. Six arguments are required, in order: world id, lobby id, demo id, build
     * mode (live, rc or wip), language name, and game (game0 or game1). They fill the statics that
     * init reads from applet parameters, and fixed values cover the rest. A new client is then
     * started through its eight-argument a, with 1024 and 768 among the arguments, and
     * ApplicationWindow.a is placed at 40, 40.
     */
    public static final void main(String[] args) {
        boolean guard = client.reentryGuard;
        try {
            try {
                // ~args.length != -7 means args.length != 6.
                if (~args.length != -7) {
                    Entity2.fail(-13880, "Argument count");
                }
                // Only the ids are stored here, and startup adds the hosts and ports. Because main
                // always selects fp.localMode, startup sets all three hosts to 127.0.0.1.
                World.palette = new PaletteTable();
                World.palette.id = Integer.parseInt(args[0]);
                wj.lobbyServer = new PaletteTable();
                wj.lobbyServer.id = Integer.parseInt(args[1]);
                GlDisplayList.pendingQueue = new PaletteTable();
                GlDisplayList.pendingQueue.id = Integer.parseInt(args[2]);
                da.serverMode = fp.localMode;
                l1: {
                    // args[3] picks the build mode: live gives jb.liveLogin, rc gives
                    // SoftwareRasterizer.rcLogin, and wip gives db.wipMode. Any other value
                    // reaches Entity2.fail with modewhat and, with guard false, leaves
                    // LaunchOptions.buildMode as it was.
                    if (args[3].equals("live")) {
                        LaunchOptions.buildMode = jb.liveLogin;
                        if (!guard) {
                            break l1;
                        }
                    }
                    if (!args[3].equals("rc")) {
                        if (!args[3].equals("wip")) {
                            Entity2.fail(-13880, "modewhat");
                            if (!guard) {
                                break l1;
                            }
                        }
                        // With guard true, wip is overwritten with rcLogin right after being set.
                        LaunchOptions.buildMode = db.wipMode;
                        if (guard) {
                            LaunchOptions.buildMode = SoftwareRasterizer.rcLogin;
                        }
                    } else {
                        LaunchOptions.buildMode = SoftwareRasterizer.rcLogin;
                    }
                }
                // LanguageLookup.languageId returning -1 means the name was not recognised;
                // english and german are then accepted as 0 and 1.
                LaunchOptions.language = LanguageLookup.languageId(args[4], (byte) -124);
                l2: {
                    // ~LaunchOptions.language == 0 means languageId returned -1. With guard false,
                    // english becomes 0, german becomes 1, and any other name goes to Entity2.fail
                    // with language.
                    if (~LaunchOptions.language == 0) {
                        if (args[4].equals("english")) {
                            LaunchOptions.language = 0;
                            if (!guard) {
                                break l2;
                            }
                        }
                        if (args[4].equals("german")) {
                            LaunchOptions.language = 1;
                            if (guard) {
                                Entity2.fail(-13880, "language");
                            }
                        } else {
                            Entity2.fail(-13880, "language");
                        }
                    }
                }
                // main turns off the two flags that init reads from the js and objecttag
                // parameters.
                Feature.initialized = false;
                OverlayFlags.enabled = false;
                l3: {
                    // args[5] picks the game: game0 gives tf.game0 and game1 gives
                    // SceneObjects.stellarDawnCache. Anything else reaches Entity2.fail with game
                    // and, with guard false, leaves m.a as it was.
                    if (!args[5].equals("game0")) {
                        if (args[5].equals("game1")) {
                            m.a = SceneObjects.stellarDawnCache;
                            if (!guard) {
                                break l3;
                            }
                        }
                        Entity2.fail(-13880, "game");
                        if (guard) {
                            m.a = tf.game0;
                        }
                    } else {
                        m.a = tf.game0;
                    }
                }
                // main fixes the values that init reads from the optional parameters frombilling,
                // worldflags, settings, country, affid, sskey and force64mb. lh.a and
                // Bitmap.enabled are set true here, which init does only when sitesettings_member
                // is 1.
                kf.v = false;
                Packet.H = 0;
                Bitmap.pendingName = "";
                lh.a = true;
                Bitmap.enabled = true;
                UnderlayDefinition.o = 0;
                re.affiliateId = 0;
                StoredLogin.token = null;
                // The colour scheme comes from m.a.f here, while init reads the colourid parameter
                // and clamps it. processFrame uses the scheme to index three colour arrays every
                // frame.
                qn.colourScheme = m.a.f;
                dq.force64Mb = false;
                // AppletHost.applet has to point at the instance before instance.a runs; init does
                // the same with this.
                client instance = new client();
                AppletHost.applet = instance;
                // The fifth argument is buildMode.a plus 32, as in init. 606 is also the number
                // sent in the update-server hello.
                instance.a(1024, false, (byte) 73, 32, 32 + LaunchOptions.buildMode.a((byte) -94), 606, m.a.c, 768);
                ApplicationWindow.a.setLocation(40, 40);
            } catch (Exception exception) {
                // Any exception during setup, including NumberFormatException from a non-numeric
                // id or an out-of-range args index, is passed to vca.a with no message, and main
                // then returns normally.
                vca.a(exception, null, (byte) 115);
            }
            mainTicks++;
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.main(" + (args != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Drops sharedBuffer, and drops modelCache and spriteCache only when b is -62.
     * updateConnection passes -62 as its first step, so all three are released there.
     */
    public static void releaseStatics(byte b) {
        try {
            sharedBuffer = null;
            if (b != -62) {
                return;
            }
            modelCache = null;
            spriteCache = null;
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.CA(" + b + ')');
        }
    }

    /**
     * Runs one frame through processFrame(-53) and, depending on i, catches its failures as
     * described below.
     */
    final void tick(int i) {
        try {
            hTicks++;
            // In fv.o 2, ~fv.o is -3, so only an i of -3 is guarded in that mode, and resetState
            // then receives 7, the value runTick uses. Any other i runs the frame unguarded, and
            // Errors pass through unwrapped.
            if (i == ~fv.o) {
                try {
                    processFrame((byte) -53);
                    return;
                } catch (Throwable throwable) {
                    vca.a(throwable, throwable.getMessage() + " (Recovered) " + buildDebugInfo(-72), (byte) 115);
                    SoftwareRasterizer.resetState(i + 10, 0);
                    return;
                }
            }
            processFrame((byte) -53);
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.O(" + i + ')');
        }
    }

    /**
     * Builds, for one level, the highest Ob per tile in jo.F and the number of actors sharing that
     * height in vc.tileTieCounts. Players come first (pl.playerCount of them, through
     * un.playerIndices into dg.players), then si.b NPCs resolved through bb.b. Only actors with Ob
     * >= 0 that sit on the tile grid take part. An even size must have both coordinates on a tile
     * corner (low 7 bits 0); an odd size must be on a tile centre (low 7 bits 64). Tiles are 128
     * units wide.
     */
    static final void updateTileHeights(int level) {
        // Indexes below pl.playerCount map through un.playerIndices into dg.players. The next
        // CacheManager4.b indexes fetch NPCs from DefinitionTable.npcs by ag.npcIndices and take
        // each FlatTileRenderer's source. Unlike refreshTileFlags, this pass always includes NPCs,
        // even when qj.playersOnly is set.
        int count = pl.playerCount;
        int[] indices = un.playerIndices;
        for (int index = 0; index < count + CacheManager4.b; index++) {
            Actor actor;
            if (index < count) {
                actor = dg.players[indices[index]];
            } else {
                actor = ((FlatTileRenderer) DefinitionTable.npcs.get(0, ag.npcIndices[index - count])).source;
            }
            // Actors on another level (k), or with a tilePriority below 0 as
            // updateEntityPriorities sets for excluded actors, take no part.
            if (actor.k == level && actor.tilePriority >= 0) {
                int size = actor.k(0);
                // An actor off the grid for its size is skipped here and gets lostTileClaim false
                // in refreshTileFlags; updateEntityFlags handles it instead.
                if ((size & 1) == 0 ? (actor.m & 0x7f) == 0 && (actor.e & 0x7f) == 0
                    : (actor.m & 0x7f) == 64 && (actor.e & 0x7f) == 64) {
                    if (size != 1) {
                        // radius is 4 short of size * 64, so the range covers exactly size tiles
                        // on each axis. Size 2 at m 1280 spans (1280 - 124) >> 7 = 9 to (1280 +
                        // 124) >> 7 = 10, and size 3 at m 1344 spans 9 to 11.
                        int radius = (size - 1) * 64 + 60;
                        int minX = actor.m - radius >> 7;
                        int minY = actor.e - radius >> 7;
                        int maxX = actor.m + radius >> 7;
                        int maxY = actor.e + radius >> 7;
                        for (int x = minX; x <= maxX; x++) {
                            for (int y = minY; y <= maxY; y++) {
                                // A higher Ob takes the tile and restarts its tie count at 1; an
                                // equal Ob adds to the count. clearTileGrid zeroes jo.F but not
                                // vc.tileTieCounts, so the first Ob above 0 on a cleared tile also
                                // resets the count.
                                if (actor.tilePriority > jo.F[x][y]) {
                                    jo.F[x][y] = actor.tilePriority;
                                    vc.tileTieCounts[x][y] = 1;
                                } else if (actor.tilePriority == jo.F[x][y]) {
                                    vc.tileTieCounts[x][y]++;
                                }
                            }
                        }
                        continue;
                    }
                    // Size 1 claims only its own tile: an odd-size actor at m 1344 (1280 + 64)
                    // sits on tile 10.
                    int tileX = actor.m >> 7;
                    int tileY = actor.e >> 7;
                    if (actor.tilePriority > jo.F[tileX][tileY]) {
                        jo.F[tileX][tileY] = actor.tilePriority;
                        vc.tileTieCounts[tileX][tileY] = 1;
                    } else if (actor.tilePriority == jo.F[tileX][tileY]) {
                        vc.tileTieCounts[tileX][tileY]++;
                    }
                }
            }
        }
    }

    /**
     * Second pass over the same actors. It must run after updateTileHeights has filled jo.F and
     * vc.tileTieCounts for this level. kb ends true for an actor that lost a tile and false for
     * one that won. Winners get r recomputed and are passed to fg.a. With qj.playersOnly set, only
     * players are visited.
     */
    static final void refreshTileFlags(int level) {
        // This pass honours qj.playersOnly. When it is set, NPCs keep the lostTileClaim and Ib
        // values from their last visit.
        int count = pl.playerCount;
        int[] indices = un.playerIndices;
        int limit = qj.playersOnly ? count : count + CacheManager4.b;
        for (int index = 0; index < limit; index++) {
            Actor actor;
            if (index < count) {
                actor = dg.players[indices[index]];
            } else {
                actor = ((FlatTileRenderer) DefinitionTable.npcs.get(0, ag.npcIndices[index - count])).source;
            }
            if (actor.k == level) {
                // Ib is reset for every actor on this level before any test, and
                // buildEntityDrawList raises it again for the actors it pairs with.
                actor.Ib = 0;
                // Excluded or off-grid actors get lostTileClaim false and skip sba.a and
                // MapFlagger here.
                if (actor.tilePriority < 0) {
                    actor.lostTileClaim = false;
                } else {
                    int size = actor.k(0);
                    if ((size & 1) == 0) {
                        if ((actor.m & 0x7f) != 0 || (actor.e & 0x7f) != 0) {
                            actor.lostTileClaim = false;
                            continue;
                        }
                    } else if ((actor.m & 0x7f) != 64 || (actor.e & 0x7f) != 64) {
                        actor.lostTileClaim = false;
                        continue;
                    }
                    if (size == 1) {
                        int tileX = actor.m >> 7;
                        int tileY = actor.e >> 7;
                        // A size-1 actor below the tile's best value loses the tile outright and
                        // leaves the tie count untouched.
                        if (actor.tilePriority != jo.F[tileX][tileY]) {
                            actor.lostTileClaim = true;
                            continue;
                        }
                        // Tied actors lose in visiting order until one remains. With three equal
                        // actors, the count goes from 3 to 2 and from 2 to 1 as the first two
                        // lose, and the third sees 1 and wins. The count stays at 1 after the
                        // winner.
                        if (vc.tileTieCounts[tileX][tileY] > 1) {
                            vc.tileTieCounts[tileX][tileY]--;
                            actor.lostTileClaim = true;
                            continue;
                        }
                    } else {
                        int radius = (size - 1) * 64 + 60;
                        int minX = actor.m - radius >> 7;
                        int minY = actor.e - radius >> 7;
                        int maxX = actor.m + radius >> 7;
                        int maxY = actor.e + radius >> 7;
                        // NormalMapper.b decides for larger footprints. On a loss, the count is
                        // lowered on each covered tile where this actor ties the best value, so
                        // actors visited later can still win those tiles.
                        if (!NormalMapper.b(-2, maxY, maxX, actor.tilePriority, minX, minY)) {
                            for (int x = minX; x <= maxX; x++) {
                                for (int y = minY; y <= maxY; y++) {
                                    if (actor.tilePriority == jo.F[x][y]) {
                                        vc.tileTieCounts[x][y]--;
                                    }
                                }
                            }
                            actor.lostTileClaim = true;
                            continue;
                        }
                    }
                    // A player's cd is cleared while qq.loopCycle lies in [pc_2.x, pc_2.H).
                    if (actor instanceof Scene && actor.pc_2 != null && qq.loopCycle >= actor.pc_2.x
                        && qq.loopCycle < actor.pc_2.H) {
                        ((Scene) actor).cd = false;
                    }
                    // A win leaves lostTileClaim false, which earns one extra point in
                    // updateEntityPriorities next cycle; losers get true and miss that point.
                    actor.lostTileClaim = false;
                    // r comes from sba.a over m, e and level k, the same way updateEntityFlags
                    // computes it for off-grid actors.
                    actor.r = sba.a(91, actor.m, actor.e, actor.k);
                    MapFlagger.a(actor, true);
                }
            }
        }
    }

    /**
     * Follows Sc links as many times as getAds(entity).c reports, resolving each through
     * dw.getWidget. Returns null when that count is 0 or a link does not resolve. Example: a count
     * of 2 returns the entity two Sc steps away.
     */
    static final Entity findDescendant(Entity entity) {
        // depth comes from getAds, so an override takes precedence. A negative depth skips the
        // loop and returns the entity itself, while 0 returns null.
        int depth = getAds(entity).c((byte) -44);
        if (depth == 0) {
            return null;
        }
        for (int i = 0; i < depth; i++) {
            entity = dw.getWidget(entity.Sc, 0);
            if (entity == null) {
                return null;
            }
        }
        return entity;
    }

    /**
     * Pairs up NPCs that lost their tile claim. For each one, the actor LabelSet.findObjectAt
     * reports at the low corner of its footprint gets an entry of its own the first time it is
     * found, and each such NPC then adds an entry under that actor's order. SceneManager.e counts
     * the entries in lt.c and oj.f, and bh.a receives the last index. refreshTileFlags must run
     * first, because it sets lostTileClaim and zeroes Ib.
     */
    static final void buildEntityDrawList() {
        SceneManager.e = 0;
        for (int index = 0; index < CacheManager4.b; index++) {
            NodeState npc = ((FlatTileRenderer) DefinitionTable.npcs.get(0, ag.npcIndices[index])).source;
            // NPCs whose c(-2102190848) is -1 are skipped. The same test on the found actor
            // decides whether it gets an entry of its own.
            if (npc.lostTileClaim && npc.c(-2102190848) != -1) {
                int radius = (npc.k(0) - 1) * 64 + 60;
                int minX = npc.m - radius >> 7;
                // The search starts from the footprint's lowest corner. For size 2 at m 1280 and e
                // 2560, x is (1280 - 124) >> 7 = 9 and y is (2560 - 124) >> 7 = 19, on level k.
                Actor other = LabelSet.findObjectAt(npc.e - radius >> 7, (byte) -73, npc.k, minX);
                if (other != null) {
                    // A found actor that is a NodeState sorts 2048 above its hc: hc 10 gives order
                    // 2058, and otherwise stays 10.
                    int order = other.hc;
                    if (other instanceof NodeState) {
                        order += 2048;
                    }
                    // Ib 0 means the found actor has no entry yet in this pass, so it gets one
                    // holding order in both arrays. The NPC's entry then pairs order in lt.c with
                    // the NPC's hc + 2048 in oj.f, and Ib counts every entry tied to the found
                    // actor.
                    if (other.Ib == 0 && other.c(-2102190848) != -1) {
                        lt.c[SceneManager.e] = order;
                        oj.f[SceneManager.e] = order;
                        SceneManager.e++;
                        other.Ib++;
                    }
                    lt.c[SceneManager.e] = order;
                    oj.f[SceneManager.e] = npc.hc + 2048;
                    SceneManager.e++;
                    other.Ib++;
                }
            }
        }
        // SceneManager.e - 1 is the last filled index, or -1 when no entry was added.
        bh.a(SceneManager.e - 1, 0, 2, oj.f, lt.c);
    }

    /**
     * One input and logic cycle. It returns at once in session 13. qq.loopCycle is the cycle
     * counter that widgets and timers compare against.
     */
    private final void pollEvents(byte b) {
        boolean guard = client.reentryGuard;
        try {
            gTicks++;
            // ~pendingSession == -14 means session 13, in which no input is processed and
            // qq.loopCycle stops advancing.
            if (~ConnectionCounter.pendingSession == -14) {
                return;
            }
            qq.loopCycle++;
            // % 1000 == 1 reseeds on cycle 1 and then every 1000 cycles after it.
            if (qq.loopCycle % 1000 == 1) {
                Calendar calendar = new GregorianCalendar();
                // The seed counts six-second steps since midnight: hour * 600 + minute * 10 +
                // second / 6. For example, 13:45:30 gives 7800 + 450 + 5 = 8255.
                SubInterface.randomSeed = calendar.get(11) * 600 - (-(10 * calendar.get(12)) + -(calendar.get(13) / 6));
                Tile2.random.setSeed(SubInterface.randomSeed);
            }
            // Every 50 cycles, jq.bytesSent and ce.D are copied to vh.J and qr.K and restarted.
            // jq.bytesSent grows by each flush's byte count in updateWorld.
            if (qq.loopCycle % 50 == 0) {
                SpriteFrame.J = jq.bytesSent;
                blurFilter.K = LocDefinition2.D;
                jq.bytesSent = 0;
                LocDefinition2.D = 0;
            }
            // runTick passes -28, which makes this argument 0. That keeps spriteCache and lets the
            // update-server connection take one step.
            updateCameraAndEntities(b + 28);
            // masterIndex exists from loader step 20 onward.
            if (it.masterIndex != null) {
                it.masterIndex.a(false);
            }
            wda.b(15327);
            CanvasHandler.keyboard.update(b ^ 0x68);
            LocEntity.mouseState.update((byte) -125);
            if (jv.toolkit != null) {
                // b + 30188 is 30160 for b -28, the argument Clock.now takes elsewhere. The
                // toolkit receives the time cast to int.
                jv.toolkit.tick((int) Clock.now(b + 30188));
            }
            ag.b(4);
            // gm.d and jm.keyEventCount count this cycle's typed keys in km.a and other key events
            // in fs.a; both restart at 0 every cycle.
            ModelData.entryCount = 0;
            jm.keyEventCount = 0;
            // Keys are polled one at a time until poll returns null, so every key event of this
            // cycle is classified before any mouse event.
            KeyEntry keyEvent = CanvasHandler.keyboard.poll(-65);
            int step;
            if (guard) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step != 0) {
                    if (keyEvent == null) {
                        // Only b -28, which runTick passes, goes on to the mouse handling and the
                        // session work. Other values stop after the key events.
                        if (b != -28) {
                            return;
                        }
                        // gf.wheelRotation restarts at 0 each cycle and sums this cycle's wheel
                        // amounts, which drawWidgets later turns into cd events.
                        gf.wheelRotation = 0;
                        MouseEvent mouseEvent = LocEntity.mouseState.poll((byte) -122);
                        int mouseStep;
                        if (guard) {
                            mouseStep = 0;
                        } else {
                            mouseStep = 1;
                        }
                        while (true) {
                            if (mouseStep != 0) {
                                // Once all mouse events have been taken, option 8 calls
                                // ChatInput.a before the session work.
                                if (mouseEvent == null) {
                                    if (TeleportHelper.isOptionSet(8)) {
                                        ChatInput.a((byte) 29);
                                    }
                                    l1: {
                                        // Sessions 0 and 1 step the loader once per cycle, through
                                        // updateLoadState(-67) and updateLoadState(-4), and call
                                        // qk.c. Sessions that SequenceObject.isValidType accepts
                                        // call tba.c instead, and with guard false all other
                                        // sessions do neither.
                                        if (~ConnectionCounter.pendingSession != -1) {
                                            if (~ConnectionCounter.pendingSession == -2) {
                                                updateLoadState((byte) -4);
                                                qk.c((byte) 124);
                                                if (!guard) {
                                                    break l1;
                                                }
                                            }
                                            if (SequenceObject.isValidType((byte) 124, ConnectionCounter.pendingSession)) {
                                                tba.c(b ^ 0x1afe);
                                                if (guard) {
                                                    updateLoadState((byte) -67);
                                                    qk.c((byte) 122);
                                                }
                                            }
                                        } else {
                                            updateLoadState((byte) -67);
                                            qk.c((byte) 122);
                                        }
                                    }
                                    l2: {
                                        // Sessions that ga.a accepts and isValidType rejects run a
                                        // world cycle, BaseRenderer.pollLoad and ok.d(100).
                                        if (ga.a(ConnectionCounter.pendingSession, 30645)
                                            && !SequenceObject.isValidType((byte) -106, ConnectionCounter.pendingSession)) {
                                            updateWorld(-51);
                                            BaseRenderer.pollLoad((byte) -105);
                                            ok.d(100);
                                            if (!guard) {
                                                break l2;
                                            }
                                        }
                                        // A session that EntityRenderer.isSpecialMode accepts and
                                        // isValidType rejects runs updateWorld and ok.d(b ^
                                        // 0xffffffc5), which is ok.d(33) for b -28. The remaining
                                        // sessions are checked for 11, then against
                                        // GlTexture.isSupportedCode, then for 12.
                                        if (!EntityRenderer.isSpecialMode(3, ConnectionCounter.pendingSession)
                                            || SequenceObject.isValidType((byte) 124, ConnectionCounter.pendingSession)) {
                                            // Session 11 only calls ok.d(73).
                                            if (ConnectionCounter.pendingSession == 11) {
                                                ok.d(73);
                                                if (!guard) {
                                                    break l2;
                                                }
                                            }
                                            // A session that isSupportedCode accepts and
                                            // isValidType rejects calls Event.a; with guard true
                                            // it also runs updateWorld.
                                            if (!GlTexture.isSupportedCode(ConnectionCounter.pendingSession, -28130)
                                                || SequenceObject.isValidType((byte) -4, ConnectionCounter.pendingSession)) {
                                                if (ConnectionCounter.pendingSession != 12) {
                                                    break l2;
                                                }
                                                ok.d(2);
                                                // In session 12, af.a(false, false) runs unless rw.i
                                                // is -3, 2 or 15.
                                                if (rw.i == -3 || rw.i == 2 || rw.i == 15) {
                                                    break l2;
                                                }
                                                af.a(false, false);
                                                if (!guard) {
                                                    break l2;
                                                }
                                            }
                                            Event.a((byte) -61);
                                            if (guard) {
                                                updateWorld(-51);
                                                ok.d(b ^ 0xffffffc5);
                                            }
                                        } else {
                                            updateWorld(-51);
                                            ok.d(b ^ 0xffffffc5);
                                        }
                                    }
                                    // Every b -28 cycle ends here with SceneBase.a and
                                    // cc.mousePresses.a(3553), the same call that is made when
                                    // more than 10 presses are stored.
                                    SceneBase.a(jv.toolkit, true);
                                    cc.mousePresses.a(3553);
                                    return;
                                }
                                mouseStep = 0;
                            } else {
                                int type = mouseEvent.getButton(false);
                                l3: {
                                    // A getButton result of -1 sends the event to ra.s.a, and with
                                    // guard false nothing else is done with it.
                                    if (type == -1) {
                                        ra.s.a(mouseEvent, -124);
                                        if (!guard) {
                                            break l3;
                                        }
                                    }
                                    // ~type != -7 means type != 6. Type 6 amounts add to
                                    // gf.wheelRotation, and types accepted by da.isButtonPress go
                                    // to cc.mousePresses. cc.mousePresses.a(3553) is called once
                                    // cc.mousePresses holds more than 10.
                                    if (~type != -7) {
                                        if (da.isButtonPress(81, type)) {
                                            cc.mousePresses.a(mouseEvent, -95);
                                            // ~cc.mousePresses.b(false) < -11 means the stored
                                            // count is above 10.
                                            if (~cc.mousePresses.b(false) < -11) {
                                                cc.mousePresses.a(3553);
                                                if (guard) {
                                                    gf.wheelRotation += mouseEvent.getAmount(-19995);
                                                }
                                            }
                                        }
                                    } else {
                                        gf.wheelRotation += mouseEvent.getAmount(-19995);
                                    }
                                }
                                mouseEvent = LocEntity.mouseState.poll((byte) -115);
                                mouseStep = 1;
                            }
                        }
                    }
                    step = 0;
                } else {
                    int type = keyEvent.getType(-4253);
                    l4: {
                        // Types 2 and 3 go to the typed-key list, which holds at most 128. Type 0
                        // goes to fs.a, which holds at most 75 (~jm.keyEventCount <= -76 means
                        // jm.keyEventCount >= 75). Other types, and events arriving when a list is
                        // full, are dropped.
                        if (type != 2 && ~type != -4) {
                            if (~type != -1 || ~jm.keyEventCount <= -76) {
                                break l4;
                            }
                            // fs.a keeps the events in arrival order, at indexes 0 to 74.
                            fs.a[jm.keyEventCount] = keyEvent;
                            jm.keyEventCount++;
                            if (!guard) {
                                break l4;
                            }
                        }
                        // b ^ 0xffff8dd4 is 29232 for b -28, the getChar argument used elsewhere.
                        char keyChar = keyEvent.getChar(b ^ 0xffff8dd4);
                        // When ae.a(true) holds, a backquote or section sign is not stored as a
                        // typed key. It calls MapFlagger.reset when option 8 is set (b ^
                        // 0xffffffec is 8) and CubeMapTexture.b(37) otherwise.
                        if (!ae.a(true) || keyChar != '`' && keyChar != '\u00a7') {
                            if (ModelData.entryCount >= 128) {
                                break l4;
                            }
                            LocRenderer.entries[ModelData.entryCount] = keyEvent;
                            ModelData.entryCount++;
                            if (!guard) {
                                break l4;
                            }
                        }
                        if (TeleportHelper.isOptionSet(b ^ 0xffffffec)) {
                            MapFlagger.reset(true);
                            if (guard) {
                                CubeMapTexture.b(b + 65);
                            }
                        } else {
                            CubeMapTexture.b(b + 65);
                        }
                    }
                    keyEvent = CanvasHandler.keyboard.poll(-65);
                    step = 1;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.AA(" + b + ')');
        }
    }

    /**
     * Reads opcode records until a 0 byte. Opcode 2 carries an unsigned short for sg.p, and any
     * other nonzero opcode carries nothing, so the next byte is read as a new opcode. An i other
     * than 3391, the value updateLoadState passes, first runs updateCameraAndEntities(-32), which
     * also drops spriteCache.
     */
    private final void parseServerInfo(int i, byte[] data) {
        try {
            if (i != 3391) {
                updateCameraAndEntities(-32);
            }
            aPacketTicks++;
            PacketBuffer buffer = new PacketBuffer(data);
            while (true) {
                int opcode = buffer.readUnsignedByte((byte) 114);
                if (~opcode == -1) {
                    return;
                }
                if (opcode == 2) {
                    sg.p = buffer.readUnsignedShort((byte) 127);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.KA(" + i + ',' + (data != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Zeroes jo.F over ModelLoader2.sceneWidth columns by MapSize.depth rows. vc.tileTieCounts is
     * left alone, because any height above 0 restarts a tile's count.
     */
    static final void clearTileGrid() {
        // Only the first sceneWidth columns and depth rows are zeroed; cells beyond them keep
        // their earlier values.
        for (int x = 0; x < ModelLoader2.sceneWidth; x++) {
            int[] column = jo.F[x];
            for (int y = 0; y < MapSize.depth; y++) {
                column[y] = 0;
            }
        }
    }

    /**
     * Walks the widgets whose Sc equals parentId, offsets each by its s and nb, clips it to the
     * parent's clip, and draws it with cg.a. Interactive widgets first turn mouse, key and counter
     * state into queued script events, and containers (Bc 0) recurse with their own clip. mouseX
     * and mouseY are the point tested for Pb, st.a and special types, while hover and press read
     * LocEntity.mouseState directly.
     */
    static final void drawWidgets(Entity[] widgets, int parentId, int clipLeft, int clipTop, int clipRight,
                                  int clipBottom, int offsetX, int offsetY, int mouseX, int mouseY) {
        for (int index = 0; index < widgets.length; index++) {
            Entity widget = widgets[index];
            // Children are found by scanning the whole array for Sc == parentId, so one flat array
            // can hold a whole tree, and each level rescans it.
            if (widget != null && widget.Sc == parentId) {
                int x = widget.s + offsetX;
                int y = widget.nb + offsetY;
                int left;
                int top;
                int right;
                int bottom;
                // Bc 2 keeps the parent's clip. Any other type intersects it with x to x + ac and
                // y to y + u. Example: a parent clip of 0 to 100 and a widget at x 90 with ac 20
                // clip to 90 to 100.
                if (widget.Bc == 2) {
                    left = clipLeft;
                    top = clipTop;
                    right = clipRight;
                    bottom = clipBottom;
                } else {
                    int endX = x + widget.ac;
                    int endY = y + widget.u;
                    // Bc 9 widens the far edges by one, so a Bc 9 widget at x 5 with ac 10 clips
                    // to 5 to 16.
                    if (widget.Bc == 9) {
                        endX++;
                        endY++;
                    }
                    left = x > clipLeft ? x : clipLeft;
                    top = y > clipTop ? y : clipTop;
                    right = endX < clipRight ? endX : clipRight;
                    bottom = endY < clipBottom ? endY : clipBottom;
                }
                // This branch only draws, with no input and no scripts, and draws nothing when the
                // clipped box is empty. It is not taken for containers, Vc widgets, widgets whose
                // Ads has a nonzero m, the mo.k widget or Wc lf.minimapType widgets.
                if (widget.Bc != 0 && !widget.Vc && getAds(widget).m == 0 && widget != mo.k
                    && widget.Wc != lf.minimapType) {
                    // An empty clip, where left >= right or top >= bottom, skips cg.a.
                    if (left < right && top < bottom) {
                        cg.a(false, widget);
                    }
                } else if (!isVisibleWidget(widget)) {
                    // While hq.h is this widget and au.a(true, hq.h) is non-null, the widget's
                    // position is stored in tr.d and ds.b and CacheManager4.d is set, even if the
                    // rest of the widget is clipped away.
                    if (widget == hq.h && au.a(true, hq.h) != null) {
                        CacheManager4.d = true;
                        tr.d = x;
                        ds.b = y;
                    }
                    // fc lets a widget whose clip is empty still handle input and recurse.
                    if (widget.fc || left < right && top < bottom) {
                        // A Pb widget under mouseX and mouseY cancels every queued oa.c event
                        // flagged x, clears N on their targets, and resets og.dragState, lq.Y and
                        // fm.s. hq.h and mo.k are dropped only when tb.jb_2 is 0.
                        if (widget.Pb && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                            // The pool is walked from first to next, and only events with x set
                            // are cancelled. The counter-watcher and timer events, which leave x
                            // false, survive.
                            for (Packet event = (Packet) YBound.pool.first((byte) -86); event != null;
                                 event = (Packet) YBound.pool.next((byte) 62)) {
                                if (event.x) {
                                    event.e(0);
                                    event.y.N = false;
                                }
                            }
                            // hq.h and mo.k are cleared only while tb.jb_2 is 0.
                            if (tb.jb_2 == 0) {
                                hq.h = null;
                                mo.k = null;
                            }
                            og.dragState = 0;
                            ClanChannelWidget.Y = false;
                            fm.s = false;
                            if (!GraphicsContext.y) {
                                lh.a((byte) -70);
                            }
                        }
                        // hovered tests the live pointer from LocEntity.mouseState against the
                        // clip. The Pb, st.a and click tests use mouseX and mouseY or the stored
                        // press instead.
                        int hovered;
                        if (LocEntity.mouseState.getX((byte) 126) >= left && LocEntity.mouseState.getY(0) >= top && LocEntity.mouseState.getX((byte) 87) < right
                            && LocEntity.mouseState.getY(0) < bottom) {
                            hovered = 1;
                        } else {
                            hovered = 0;
                        }
                        // Unless cr.L is set, a hovered widget stores its fb in ab.n when fb >= 0,
                        // and a Pb widget with a negative fb stores -1. Widgets later in the walk
                        // overwrite earlier ones.
                        if (!cr.L && hovered != 0) {
                            if (widget.fb >= 0) {
                                ab.n = widget.fb;
                            } else if (widget.Pb) {
                                ab.n = -1;
                            }
                        }
                        // st.a receives the point relative to the widget's top-left corner: a
                        // mouse at 130, 45 on a widget at 100, 40 gives 30, 5.
                        if (!GraphicsContext.y && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                            st.a(mouseX - x, (byte) 116, mouseY - y, widget);
                        }
                        int pressed = 0;
                        // pressed needs a held button and the live pointer inside the clip.
                        if (LocEntity.mouseState.isButtonDown((byte) 35) && hovered != 0) {
                            pressed = 1;
                        }
                        // clicked looks at the press cc.mousePresses.b returns and needs button 0
                        // inside the clip.
                        int clicked = 0;
                        MouseEvent click = cc.mousePresses.b((byte) -113);
                        if (click != null && click.getButton(false) == 0 && click.getX((byte) -112) >= left
                            && click.getY(-5) >= top && click.getX((byte) -114) < right && click.getY(-5) < bottom) {
                            clicked = 1;
                        }
                        // tc holds key codes. Oc holds, per key, the qq.loopCycle value before
                        // which that key may not fire again; it is reset to 0 while the key is up.
                        // A holds modifier bits: 8 requires none of 86, 82 and 81 held, while 2, 1
                        // and 4 require 86, 82 and 81. A value of 0 ignores modifiers.
                        if (widget.tc != null) {
                            for (int key = 0; key < widget.tc.length; key++) {
                                if (!CanvasHandler.keyboard.isPressed(widget.tc[key], 19521)) {
                                    if (widget.Oc != null) {
                                        widget.Oc[key] = 0;
                                    }
                                } else if (widget.Oc == null || qq.loopCycle >= widget.Oc[key]) {
                                    // modifiers comes from A at the same index as the key in tc.
                                    byte modifiers = widget.A[key];
                                    if (modifiers == 0 || ((modifiers & 8) == 0
                                        || !CanvasHandler.keyboard.isPressed(86, 19521) && !CanvasHandler.keyboard.isPressed(82, 19521) && !CanvasHandler.keyboard.isPressed(81, 19521))
                                        && ((modifiers & 2) == 0 || CanvasHandler.keyboard.isPressed(86, 19521))
                                        && ((modifiers & 1) == 0 || CanvasHandler.keyboard.isPressed(82, 19521))
                                        && ((modifiers & 4) == 0 || CanvasHandler.keyboard.isPressed(81, 19521))) {
                                        // Keys 0 to 9 fire wd.a with option key + 1, so key 0
                                        // sends option 1. Key 10 calls ResourceCache.a and lda.a
                                        // with the Ads fields, stores ak.a's text in lda.g (Null
                                        // when absent), and stores the widget's xb plus a white
                                        // col tag in uo.m. Keys above 10 only set the repeat
                                        // stamp.
                                        if (key < 10) {
                                            wd.a(-1, "", widget.jb, key + 1, false);
                                        } else if (key == 10) {
                                            ResourceCache.a((byte) -123);
                                            Ads ads = getAds(widget);
                                            lda.a(widget, ads.s, ads.a((byte) 122), -2);
                                            lda.g = ak.a(widget, 50);
                                            if (lda.g == null) {
                                                lda.g = "Null";
                                            }
                                            uo.m = widget.xb + "<col=ffffff>";
                                        }
                                        // A delay of 0 stores Integer.MAX_VALUE, so the key fires
                                        // once per press. Otherwise it repeats every delay cycles
                                        // while held; for example, delay 5 at qq.loopCycle 100
                                        // allows the next fire at 105.
                                        int delay = widget.lb[key];
                                        // Oc is created the first time any key fires, with one
                                        // slot for each entry in tc.
                                        if (widget.Oc == null) {
                                            widget.Oc = new int[widget.tc.length];
                                        }
                                        if (delay != 0) {
                                            widget.Oc[key] = qq.loopCycle + delay;
                                        } else {
                                            widget.Oc[key] = Integer.MAX_VALUE;
                                        }
                                    }
                                }
                            }
                        }
                        // handleWidgetClick receives y before x, both relative to the widget: a
                        // click at 130, 45 on a widget at 100, 40 passes 5, then 30.
                        if (clicked != 0) {
                            td.handleWidgetClick(click.getY(-5) - y, click.getX((byte) -124) - x, 0, widget);
                        }
                        // While another widget is held in hq.h, a hovered widget whose Ads accepts
                        // b(198523317) becomes oi.h, and the last one visited wins.
                        if (hq.h != null && hq.h != widget && hovered != 0 && getAds(widget).b(198523317)) {
                            oi.h = widget;
                        }
                        // mo.k's screen position goes to ModelTransform.c and cu.d, and
                        // EntityRenderer.enabled is set.
                        if (widget == mo.k) {
                            EntityRenderer.enabled = true;
                            ModelTransform.c = x;
                            cu.d = y;
                        }
                        // Only Vc widgets and widgets with a nonzero Wc handle special types,
                        // queue scripts and watch counters; the rest go straight to drawing.
                        if (widget.Vc || widget.Wc != 0) {
                            // gf.wheelRotation is the sum of this cycle's type-6 mouse amounts from
                            // pollEvents, passed to cd as z.
                            if (hovered != 0 && gf.wheelRotation != 0 && widget.cd != null) {
                                Packet event = new Packet();
                                event.x = true;
                                event.y = widget;
                                event.z = gf.wheelRotation;
                                event.v = widget.cd;
                                YBound.pool.add(event, -109);
                            }
                            // While hq.h holds a widget, while pu.y is set, or while another
                            // widget's og.dragState drag is active, this widget's clicked, pressed
                            // and hovered are forced to 0.
                            if (hq.h != null || GraphicsContext.y || widget.Wc != lda.worldMapType && og.dragState > 0) {
                                clicked = 0;
                                pressed = 0;
                                hovered = 0;
                            }
                            // The special Wc types come next. Most of them end with continue,
                            // which skips cg.a and the container recursion for that widget.
                            if (widget.Wc != 0) {
                                // TextureDecoder.H and FlatTileRenderer.o both set
                                // TileGroup.pendingLoad and call RenderHelper.a.a with u. Only
                                // TextureDecoder.H then hit-tests the areas and calls rb.a;
                                // FlatTileRenderer.o falls through to the remaining type checks.
                                if (widget.Wc == TextureDecoder.H || widget.Wc == FlatTileRenderer.o) {
                                    TileGroup.pendingLoad = widget;
                                    if (RenderHelper.a != null) {
                                        RenderHelper.a.a(0, widget.u, jv.toolkit);
                                    }
                                    if (widget.Wc == TextureDecoder.H) {
                                        if (!GraphicsContext.y && mouseX >= left && mouseY >= top && mouseX < right
                                            && mouseY < bottom) {
                                            TileOverlay.a(mouseX, jv.toolkit, false, mouseY);
                                            // Every area that contains the mouse point calls lh.a
                                            // and wl.a with its r, so overlapping areas each fire.
                                            for (SpriteBuilder area = (SpriteBuilder) NormalMapper.H.d(16); area != null; area = (SpriteBuilder) NormalMapper.H.c(16)) {
                                                if (mouseX >= area.o && mouseX < area.q && mouseY >= area.l
                                                    && mouseY < area.k) {
                                                    lh.a((byte) -42);
                                                    wl.a(area.r, -1);
                                                }
                                            }
                                        }
                                        rb.a((byte) -124, x, y, widget);
                                        continue;
                                    }
                                }
                                // An lf.minimapType widget always ends with continue, so it is
                                // never drawn through cg.a here. A click counts only when
                                // widget.a(false, toolkit) is non-null, wo.y is 0 or 3, and the
                                // point lies in the clip.
                                if (widget.Wc == lf.minimapType) {
                                    if (widget.a(false, jv.toolkit) != null && (wo.y == 0 || wo.y == 3) && !GraphicsContext.y
                                        && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                                        int relX = mouseX - x;
                                        int relY = mouseY - y;
                                        // Gc[relY] is where row relY starts, and Hb[relY] is its
                                        // length. relX values from lineStart to lineStart + Hb
                                        // inclusive pass: Gc 20 with Hb 100 accepts relX 20 to
                                        // 120.
                                        int lineStart = widget.Gc[relY];
                                        if (relX >= lineStart && relX <= lineStart + widget.Hb[relY]) {
                                            // dx and dy are the offset from the widget's centre:
                                            // ac 152 with relX 100 gives dx 24.
                                            int dx = relX - widget.ac / 2;
                                            int dy = relY - widget.u / 2;
                                            int angle;
                                            if (PropertyDecoder.T == 4) {
                                                // Angles use the low 14 bits as indexes into us.F
                                                // and us.K. When ju.T is 4, ro.angleOffset is left
                                                // out and no scaling applies. Otherwise sin and
                                                // cos are scaled by (nv.K + 256) / 256, so nv.K 0
                                                // leaves them unchanged and 256 doubles them.
                                                angle = (int) SceneRenderer3.Q & 0x3fff;
                                            } else {
                                                angle = (int) SceneRenderer3.Q + ro.angleOffset & 0x3fff;
                                            }
                                            int sin = SceneRenderer3.sinTable[angle];
                                            int cos = SceneRenderer3.cosTable[angle];
                                            if (PropertyDecoder.T != 4) {
                                                sin = sin * (MapRegion.K + 256) >> 8;
                                                cos = cos * (MapRegion.K + 256) >> 8;
                                            }
                                            // rotX and rotY are shifted right by 15 after the
                                            // multiply and by 2 more when added, so a rotated
                                            // value of 8 adds 2 to the tile coordinate. rotY is
                                            // subtracted, so a positive rotY lowers tileY.
                                            int rotX = dy * sin + dx * cos >> 15;
                                            int rotY = dy * cos - dx * sin >> 15;
                                            int tileX;
                                            int tileY;
                                            if (PropertyDecoder.T == 4) {
                                                tileX = (PacketSender.Ab >> 7) + (rotX >> 2);
                                                tileY = (om.x >> 7) - (rotY >> 2);
                                            } else {
                                                // Without T 4, the centre is the local player's m
                                                // and e minus (size - 1) * 64. A size-3 player at m
                                                // 1408 centres on (1408 - 128) >> 7 = 10.
                                                int offset = (Login.localPlayer.k(0) - 1) * 64;
                                                tileX = (Login.localPlayer.m - offset >> 7) + (rotX >> 2);
                                                tileY = (Login.localPlayer.e - offset >> 7) - (rotY >> 2);
                                            }
                                            // With cr.L set and bit 0x40 of kv.K, the click either
                                            // adds a " ->" entry through gk.a, when rj.a finds
                                            // something for ge.q and fv.k, or calls
                                            // ResourceCache.a. Neither case adds the entries
                                            // below.
                                            if (cr.L && (kv.K & 0x40) != 0) {
                                                if (rj.a(ge.q, fv.k, (byte) 89) != null) {
                                                    gk.a(" ->", tileY, (byte) -120, tileX, 45, widget.M, true, 1L,
                                                         lda.g, gea.Q, false);
                                                    continue;
                                                }
                                                ResourceCache.a((byte) -100);
                                                continue;
                                            }
                                            // Game SceneObjects.stellarDawnCache gets a goHereText
                                            // entry, passed 49, before the entry passed 5 and
                                            // built from kq.G and sq.a, which every game gets.
                                            if (m.a == SceneObjects.stellarDawnCache) {
                                                gk.a("", tileY, (byte) -120, tileX, 49, -1, true, 1L,
                                                     uaa.goHereText.forLanguage(LaunchOptions.language, -78), -1, false);
                                            }
                                            gk.a("", tileY, (byte) -120, tileX, 5, -1, true, 1L, kq.G, sq.a, false);
                                        }
                                    }
                                    continue;
                                }
                                if (widget.Wc == lda.worldMapType) {
                                    // CubeMapTexture.sharedBuffer holds the world-map widget while
                                    // it is visited, and hovering it sets ClanChannelWidget.Y.
                                    CubeMapTexture.sharedBuffer = widget;
                                    if (hovered != 0) {
                                        ClanChannelWidget.Y = true;
                                    }
                                    if (clicked != 0) {
                                        // The click's offset from the widget's centre is scaled by
                                        // 2.0 / aa.s, with y negated: 50 to the right of centre
                                        // with aa.s 4.0 gives deltaX 25. The result is added to
                                        // gd.mapCentreX and MapData.E and to the aa.B and aa.y
                                        // offsets.
                                        int deltaX = (int) ((click.getX((byte) -105) - x - widget.ac / 2) * 2.0 / aa.s);
                                        int deltaY = (int) -((click.getY(-5) - y - widget.u / 2) * 2.0 / aa.s);
                                        int worldX = gd.mapCentreX + deltaX + aa.B;
                                        int worldY = MapData.E + deltaY + aa.y;
                                        fi mapper = ModelLoader3.getTable(-123);
                                        if (mapper != null) {
                                            int[] coords = new int[3];
                                            // toTileCoords fills coords with three values: index 0
                                            // goes to uo.mapClickPlane, 1 to i.Db and 2 to at.t,
                                            // and fm.s marks the click. A null mapper also skips
                                            // the drag setup.
                                            mapper.toTileCoords(worldX, 383, worldY, coords);
                                            if (coords != null) {
                                                // Key code 82 held with LocDefinition2.A above 0
                                                // sends the coords to TextureCache2.logTeleport and
                                                // skips the drag setup.
                                                if (CanvasHandler.keyboard.isPressed(82, 19521) && LocDefinition2.A > 0) {
                                                    TextureCache2.logTeleport(coords[1], -1601088218, coords[2], coords[0]);
                                                    continue;
                                                }
                                                fm.s = true;
                                                uo.mapClickPlane = coords[0];
                                                i.Db = coords[1];
                                                at.t = coords[2];
                                            }
                                            // og.dragState is 0 when idle, 1 when pressed without
                                            // moving and 2 while dragging. bn.pressX and ri.pressY
                                            // keep the press point.
                                            og.dragState = 1;
                                            // Huffman.mapDragged starts false for each press and
                                            // becomes true only once the pointer moves.
                                            Huffman.mapDragged = false;
                                            bn.pressX = LocEntity.mouseState.getX((byte) 123);
                                            ri.pressY = LocEntity.mouseState.getY(0);
                                        }
                                        continue;
                                    }
                                    if (pressed != 0 && og.dragState > 0) {
                                        // The first movement away from the press point saves the
                                        // current centre in rba.dragStartCentreX and
                                        // hu.dragStartCentreY and switches to dragging.
                                        if (og.dragState == 1 && (bn.pressX != LocEntity.mouseState.getX((byte) 77) || ri.pressY != LocEntity.mouseState.getY(0))) {
                                            rba.dragStartCentreX = gd.mapCentreX;
                                            hu.dragStartCentreY = MapData.E;
                                            og.dragState = 2;
                                        }
                                        // While dragging, the centre moves opposite the pointer by
                                        // 2.0 / aa.k per unit. Dragging 10 to the right with aa.k
                                        // 2.0 gives the start value - 10, and dragging 10 down
                                        // gives the start value + 10, matching the y flip above.
                                        if (og.dragState == 2) {
                                            Huffman.mapDragged = true;
                                            SceneManager.beginScene(rba.dragStartCentreX + (int) ((bn.pressX - LocEntity.mouseState.getX((byte) 99)) * 2.0 / aa.k), 128);
                                            TerrainRenderer2.resetInputState(-1, hu.dragStartCentreY - (int) ((ri.pressY - LocEntity.mouseState.getY(0)) * 2.0 / aa.k));
                                        }
                                        continue;
                                    }
                                    // A release that never became a drag goes to ud.a at the press
                                    // point; Huffman.mapDragged marks that a drag happened. It is
                                    // sent directly when la.h is 1 or ph.a holds, and ae.c is
                                    // above 2. Otherwise it is sent only if ru.a agrees.
                                    if (og.dragState > 0 && !Huffman.mapDragged) {
                                        if (la.h != 1 && !ph.a((byte) 18) || ae.c <= 2) {
                                            if (ru.a(34037)) {
                                                GlDisplayList.a(bn.pressX, ri.pressY, false);
                                            }
                                        } else {
                                            GlDisplayList.a(bn.pressX, ri.pressY, false);
                                        }
                                    }
                                    // Any other visit, including a hover with no press, returns
                                    // the drag state to idle.
                                    og.dragState = 0;
                                    continue;
                                }
                                if (widget.Wc == YBound.d) {
                                    // While pressed, fl.a receives the pointer relative to the
                                    // widget together with ac and u.
                                    if (pressed != 0) {
                                        fl.a(LocEntity.mouseState.getY(0) - y, widget.ac, LocEntity.mouseState.getX((byte) 120) - x, widget.u,
                                             (byte) 126);
                                    }
                                    continue;
                                }
                                if (widget.Wc == qt.m) {
                                    // qt.m widgets go to ConnectionCounter.a with their screen
                                    // position and skip drawing here.
                                    ConnectionCounter.a((byte) -9, widget, x, y);
                                    continue;
                                }
                            }
                            // ab tracks the press across cycles: a click starts it and queues rb,
                            // mc is queued each cycle while pressed, and J is queued on release. N
                            // does the same for hover with d, G and Qb. Release and leave events
                            // go to jr.releaseEventQueue and the others to oa.c; updateWorld
                            // drains nl.N, then jr.releaseEventQueue, then oa.c.
                            if (!widget.ab && clicked != 0) {
                                widget.ab = true;
                                if (widget.rb != null) {
                                    Packet event = new Packet();
                                    event.x = true;
                                    event.y = widget;
                                    event.q = click.getX((byte) -128) - x;
                                    event.z = click.getY(-5) - y;
                                    event.v = widget.rb;
                                    YBound.pool.add(event, -124);
                                }
                            }
                            // mc needs ab, so a press that began outside the widget and slid in
                            // does not fire mc. Yb below fires for any held press inside the clip.
                            if (widget.ab && pressed != 0 && widget.mc != null) {
                                Packet event = new Packet();
                                event.x = true;
                                event.y = widget;
                                event.q = LocEntity.mouseState.getX((byte) 107) - x;
                                event.z = LocEntity.mouseState.getY(0) - y;
                                event.v = widget.mc;
                                YBound.pool.add(event, -101);
                            }
                            if (widget.ab && pressed == 0) {
                                widget.ab = false;
                                if (widget.J != null) {
                                    Packet event = new Packet();
                                    event.x = true;
                                    event.y = widget;
                                    event.q = LocEntity.mouseState.getX((byte) -96) - x;
                                    event.z = LocEntity.mouseState.getY(0) - y;
                                    event.v = widget.J;
                                    jr.releaseEventQueue.a(event, -101);
                                }
                            }
                            if (pressed != 0 && widget.Yb != null) {
                                Packet event = new Packet();
                                event.x = true;
                                event.y = widget;
                                event.q = LocEntity.mouseState.getX((byte) 87) - x;
                                event.z = LocEntity.mouseState.getY(0) - y;
                                event.v = widget.Yb;
                                YBound.pool.add(event, -112);
                            }
                            // N is set on the first hovered visit and cleared on the first
                            // unhovered one; the Pb cancel above also clears it on queued targets.
                            if (!widget.N && hovered != 0) {
                                widget.N = true;
                                if (widget.d != null) {
                                    Packet event = new Packet();
                                    event.x = true;
                                    event.y = widget;
                                    event.q = LocEntity.mouseState.getX((byte) -42) - x;
                                    event.z = LocEntity.mouseState.getY(0) - y;
                                    event.v = widget.d;
                                    YBound.pool.add(event, -127);
                                }
                            }
                            if (widget.N && hovered != 0 && widget.G != null) {
                                Packet event = new Packet();
                                event.x = true;
                                event.y = widget;
                                event.q = LocEntity.mouseState.getX((byte) 110) - x;
                                event.z = LocEntity.mouseState.getY(0) - y;
                                event.v = widget.G;
                                YBound.pool.add(event, -96);
                            }
                            if (widget.N && hovered == 0) {
                                widget.N = false;
                                if (widget.Qb != null) {
                                    Packet event = new Packet();
                                    event.x = true;
                                    event.y = widget;
                                    event.q = LocEntity.mouseState.getX((byte) 126) - x;
                                    event.z = LocEntity.mouseState.getY(0) - y;
                                    event.v = widget.Qb;
                                    jr.releaseEventQueue.a(event, -122);
                                }
                            }
                            // g fires on every visit, with no position, through nl.N, which
                            // updateWorld drains first.
                            if (widget.g != null) {
                                Packet event = new Packet();
                                event.y = widget;
                                event.v = widget.g;
                                nl.N.a(event, -98);
                            }
                            // lca.changeCount counts changes, and wc.O keeps the last 32 of them,
                            // indexed by counter & 0x1f. When C filters by value and at most 32
                            // changes are new since Ic, the ring is scanned and j fires once on
                            // the first match. With more than 32 new changes the older slots are
                            // already overwritten, so j fires without a check. Example: Ic 40 and
                            // lca.changeCount 45 scan slots 8 to 12.
                            if (widget.j != null && lca.changeCount > widget.Ic) {
                                if (widget.C != null && lca.changeCount - widget.Ic <= 32) {
                                    l2: for (int counter = widget.Ic; counter < lca.changeCount; counter++) {
                                        int value = MidiPlayer.O[counter & 0x1f];
                                        for (int k = 0; k < widget.C.length; k++) {
                                            if (widget.C[k] == value) {
                                                Packet event = new Packet();
                                                event.y = widget;
                                                event.v = widget.j;
                                                YBound.pool.add(event, -118);
                                                break l2;
                                            }
                                        }
                                    }
                                } else {
                                    Packet event = new Packet();
                                    event.y = widget;
                                    event.v = widget.j;
                                    YBound.pool.add(event, -101);
                                }
                                // Ic catches up to lca.changeCount after each check, so each
                                // widget scans any one change at most once.
                                widget.Ic = lca.changeCount;
                            }
                            // Same ring rule as the watcher above, over d.T, rt.changeRing and the
                            // filter Q.
                            if (widget.Fc != null && d.T > widget.Jc) {
                                if (widget.Q != null && d.T - widget.Jc <= 32) {
                                    l3: for (int counter = widget.Jc; counter < d.T; counter++) {
                                        int value = rt.changeRing[counter & 0x1f];
                                        for (int k = 0; k < widget.Q.length; k++) {
                                            if (widget.Q[k] == value) {
                                                Packet event = new Packet();
                                                event.y = widget;
                                                event.v = widget.Fc;
                                                YBound.pool.add(event, -122);
                                                break l3;
                                            }
                                        }
                                    }
                                } else {
                                    Packet event = new Packet();
                                    event.y = widget;
                                    event.v = widget.Fc;
                                    YBound.pool.add(event, -103);
                                }
                                widget.Jc = d.T;
                            }
                            // Same ring rule, over ak.changeCount, ua.g and the filter wc.
                            if (widget.Zb != null && ak.changeCount > widget.Cb) {
                                if (widget.wc != null && ak.changeCount - widget.Cb <= 32) {
                                    l4: for (int counter = widget.Cb; counter < ak.changeCount; counter++) {
                                        int value = CacheManager3.cacheSlots[counter & 0x1f];
                                        for (int k = 0; k < widget.wc.length; k++) {
                                            if (widget.wc[k] == value) {
                                                Packet event = new Packet();
                                                event.y = widget;
                                                event.v = widget.Zb;
                                                YBound.pool.add(event, -104);
                                                break l4;
                                            }
                                        }
                                    }
                                } else {
                                    Packet event = new Packet();
                                    event.y = widget;
                                    event.v = widget.Zb;
                                    YBound.pool.add(event, -96);
                                }
                                widget.Cb = ak.changeCount;
                            }
                            // This watcher follows the same ring rule, over Packet.E,
                            // InterfaceHandler.tempArray and the filter cc, and is stamped in cb.
                            if (widget.Jb != null && Packet.E > widget.cb) {
                                if (widget.cc != null && Packet.E - widget.cb <= 32) {
                                    l5: for (int counter = widget.cb; counter < Packet.E; counter++) {
                                        int value = InterfaceHandler.tempArray[counter & 0x1f];
                                        for (int k = 0; k < widget.cc.length; k++) {
                                            if (widget.cc[k] == value) {
                                                Packet event = new Packet();
                                                event.y = widget;
                                                event.v = widget.Jb;
                                                YBound.pool.add(event, -117);
                                                break l5;
                                            }
                                        }
                                    }
                                } else {
                                    Packet event = new Packet();
                                    event.y = widget;
                                    event.v = widget.Jb;
                                    YBound.pool.add(event, -112);
                                }
                                widget.cb = Packet.E;
                            }
                            // Same ring rule, over bba.changeCount, re.d and the filter o.
                            if (widget.Kc != null && bba.changeCount > widget.Pc) {
                                if (widget.o != null && bba.changeCount - widget.Pc <= 32) {
                                    l6: for (int counter = widget.Pc; counter < bba.changeCount; counter++) {
                                        int value = re.d[counter & 0x1f];
                                        for (int k = 0; k < widget.o.length; k++) {
                                            if (widget.o[k] == value) {
                                                Packet event = new Packet();
                                                event.y = widget;
                                                event.v = widget.Kc;
                                                YBound.pool.add(event, -126);
                                                break l6;
                                            }
                                        }
                                    }
                                } else {
                                    Packet event = new Packet();
                                    event.y = widget;
                                    event.v = widget.Kc;
                                    YBound.pool.add(event, -108);
                                }
                                widget.Pc = bba.changeCount;
                            }
                            // Kb holds qu.worldCycle from this widget's previous visit. Each of
                            // these five counters fires its script when its value is greater than
                            // that stamp. There is no ring scan here, so several updates since the
                            // last visit still give a single event.
                            if (ada.lastChangeCycle > widget.Kb && widget.rc != null) {
                                Packet event = new Packet();
                                event.y = widget;
                                event.v = widget.rc;
                                YBound.pool.add(event, -94);
                            }
                            if (qc.j > widget.Kb && widget.lc != null) {
                                Packet event = new Packet();
                                event.y = widget;
                                event.v = widget.lc;
                                YBound.pool.add(event, -128);
                            }
                            if (kd.O > widget.Kb && widget.hc != null) {
                                Packet event = new Packet();
                                event.y = widget;
                                event.v = widget.hc;
                                YBound.pool.add(event, -93);
                            }
                            if (ArchiveTextureProvider.j > widget.Kb && widget.Wb != null) {
                                Packet event = new Packet();
                                event.y = widget;
                                event.v = widget.Wb;
                                YBound.pool.add(event, -111);
                            }
                            if (gm.g > widget.Kb && widget.n != null) {
                                Packet event = new Packet();
                                event.y = widget;
                                event.v = widget.n;
                                YBound.pool.add(event, -100);
                            }
                            // Kb is stamped with qu.worldCycle after all five timer checks.
                            widget.Kb = qu.worldCycle;
                            // P receives one event per key in LocRenderer.entries, the typed keys
                            // pollEvents stored this cycle, with u set to the key code and o to
                            // the char.
                            if (widget.P != null) {
                                for (int key = 0; key < ModelData.entryCount; key++) {
                                    Packet event = new Packet();
                                    event.y = widget;
                                    event.u = LocRenderer.entries[key].getKeyCode((byte) 114);
                                    event.o = LocRenderer.entries[key].getChar(29232);
                                    event.v = widget.P;
                                    YBound.pool.add(event, -111);
                                }
                            }
                            // sb fires on every visit while gl.b is set.
                            if (gl.b && widget.sb != null) {
                                Packet event = new Packet();
                                event.y = widget;
                                event.v = widget.sb;
                                YBound.pool.add(event, -124);
                            }
                        }
                        // Bc 5 widgets whose Bb is not -1 resolve an object through widget.a with
                        // eh.h and un.y, and call its a with u and the toolkit before cg.a draws.
                        if (widget.Bc == 5 && widget.Bb != -1) {
                            widget.a(eh.h, false, un.y).a(0, widget.u, jv.toolkit);
                        }
                        cg.a(false, widget);
                        // Containers recurse with their own jb as parent and their scroll Z and Zc
                        // subtracted. Static children come first, then the Hc children, then any
                        // sub-interface that sr.subInterfaces holds under jb.
                        if (widget.Bc == 0) {
                            drawWidgets(widgets, widget.jb, left, top, right, bottom, x - widget.Z, y - widget.Zc,
                                        mouseX, mouseY);
                            if (widget.Hc != null) {
                                drawWidgets(widget.Hc, widget.jb, left, top, right, bottom, x - widget.Z,
                                            y - widget.Zc, mouseX, mouseY);
                            }
                            // sr.subInterfaces is keyed by the container's jb. A hit is drawn by
                            // ModelDrawer.drawModel with the container's clip and position and the
                            // same mouse point.
                            SubInterface subInterface = (SubInterface) sr.subInterfaces.a(0, widget.jb);
                            if (subInterface != null) {
                                // In game tf.game0, hovering a sub-interface with m 0 calls lh.a
                                // unless GraphicsContext.y or SynthTone.N is set.
                                if (m.a == tf.game0 && subInterface.m == 0 && !GraphicsContext.y && hovered != 0 && !SynthTone.N) {
                                    lh.a((byte) 92);
                                }
                                ModelDrawer.drawModel(top, subInterface.interfaceId, left, mouseY, bottom, y, mouseX, right, (byte) 82, x);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads opcode records until a 0 byte. Opcode 1 fills kw.Ab with six unsigned shorts. Opcodes
     * 4 and 5 read a count byte and then that many unsigned shorts into a new Layout.s or bn.b.
     * Unknown opcodes carry no data.
     */
    private final void parseMapData(byte b, byte[] data) {
        boolean guard = client.reentryGuard;
        try {
            aByteTicks++;
            PacketBuffer buffer = new PacketBuffer(data);
            l1: while (true) {
                int opcode = buffer.readUnsignedByte((byte) 27);
                if (~opcode == -1) {
                    break;
                }
                // ~opcode == -2 means opcode 1, and the later ~opcode == -6 means opcode 5.
                if (~opcode == -2) {
                    int[] values = kw.Ab = new int[6];
                    values[0] = buffer.readUnsignedShort((byte) 84);
                    values[1] = buffer.readUnsignedShort((byte) 124);
                    values[2] = buffer.readUnsignedShort((byte) 119);
                    values[3] = buffer.readUnsignedShort((byte) 89);
                    values[4] = buffer.readUnsignedShort((byte) 119);
                    values[5] = buffer.readUnsignedShort((byte) 76);
                    if (!guard) {
                        continue;
                    }
                }
                // With guard false, opcode 4 continues with the next opcode once its array is
                // full.
                if (opcode == 4) {
                    int count = buffer.readUnsignedByte((byte) 55);
                    Layout.s = new int[count];
                    int index = 0;
                    int step;
                    if (guard) {
                        step = 0;
                    } else {
                        step = 1;
                    }
                    while (true) {
                        if (step != 0) {
                            if (~index <= ~count) {
                                if (guard) {
                                    break;
                                }
                                continue l1;
                            }
                            step = 0;
                        } else {
                            Layout.s[index] = buffer.readUnsignedShort((byte) 73);
                            // A stored 65535 becomes -1, the same mapping opcode 5 applies to
                            // bn.b.
                            if (Layout.s[index] == 65535) {
                                Layout.s[index] = -1;
                            }
                            index++;
                            step = 1;
                        }
                    }
                }
                if (~opcode == -6) {
                    int count = buffer.readUnsignedByte((byte) 112);
                    // With guard true, finishing opcode 5 ends the whole parse.
                    bn.b = new int[count];
                    int index = 0;
                    int step;
                    if (guard) {
                        step = 0;
                    } else {
                        step = 1;
                    }
                    while (true) {
                        if (step != 0) {
                            if (~index <= ~count) {
                                if (guard) {
                                    break l1;
                                }
                                break;
                            }
                            step = 0;
                        } else {
                            bn.b[index] = buffer.readUnsignedShort((byte) 120);
                            if (bn.b[index] == 65535) {
                                bn.b[index] = -1;
                            }
                            index++;
                            step = 1;
                        }
                    }
                }
            }
            // b >= -25 clears jo.F after parsing. updateLoadState passes -88, so that path leaves
            // the grid alone.
            if (b >= -25) {
                clearTileGrid();
                return;
            }
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.U(" + b + ',' + (data != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * One world cycle: incoming data, qu.worldCycle, client-side NPC movement, camera bounds, the
     * three script queues, message expiry, and the outgoing flush in session 6.
     */
    private final void updateWorld(int i) {
        boolean guard = client.reentryGuard;
        try {
            worldTicks++;
            // updateConnection runs only for an i other than -51, and pollEvents passes -51 on
            // every call.
            if (i != -51) {
                updateConnection((byte) -99);
            }
            // ~fr.b == -1 means fr.b is 0. In session 6 with fr.b 0, SceneRenderer2.L counts down
            // each cycle while it is above 1 (~L < -2), stamping gm.g so that drawWidgets fires
            // each widget's n script.
            if (ConnectionCounter.pendingSession == 6 && ~fr.b == -1) {
                if (~SceneRenderer2.L < -2) {
                    SceneRenderer2.L--;
                    gm.g = qu.worldCycle;
                }
                if (!GraphicsContext.y) {
                    lh.a((byte) -70);
                }
                int attempt = 0;
                int step;
                if (guard) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        // ul.f is retried up to 100 times in one cycle. With guard false, the
                        // first false result stops the loop.
                        if (attempt >= 100) {
                            break;
                        }
                        step = 0;
                    } else {
                        if (!ul.f(i ^ 0xfffff062) && !guard) {
                            break;
                        }
                        attempt++;
                        step = 1;
                    }
                }
            }
            GlTypeMapper.q++;
            rb.a((byte) -122, -1, -1, null);
            ConnectionCounter.setFocusedEntity((byte) -9, null, -1, -1);
            lba.b(-16727);
            // qu.worldCycle advances after the focus resets, so the value drawWidgets stamps into
            // Kb this cycle is the new one.
            qu.worldCycle++;
            int index = 0;
            int step;
            if (guard) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step != 0) {
                    // ~index <= ~nj.Ib means index >= nj.Ib. The loop body, which is the NPC
                    // wandering in the else part, runs first, and everything from here on happens
                    // once, after the last NPC.
                    if (~index <= ~nj.Ib) {
                        // The bounds check below runs only when fr.b and hba.p are both 0.
                        // PropertyDecoder.T 2 calls gea.b, and other T values call
                        // TextureMipmapper.i, plus gea.b with guard true.
                        if (fr.b == 0 && hba.p == 0) {
                            if (~PropertyDecoder.T != -3) {
                                TextureMipmapper.i(-15);
                                if (guard) {
                                    gea.b((byte) 122);
                                }
                            } else {
                                gea.b((byte) 122);
                            }
                            // Java uses only the low five bits of an int shift count, so each of
                            // these four shifts is by 7 (for example 1351526439 & 31 == 7). The
                            // test turns pb.y and ac.u into tile coordinates. It calls dq.b when
                            // either one lies within 14 tiles of an edge: below 14, or at or above
                            // ModelLoader2.sceneWidth - 14 (MapSize.depth - 14 for ac.u).
                            if (~(SpriteFactory.y >> 1351526439) > -15 || ~(ModelLoader2.sceneWidth - 14) >= ~(SpriteFactory.y >> 268555783)
                                || ~(ac.u >> -304453913) > -15 || ac.u >> 1351204039 >= -14 + MapSize.depth) {
                                dq.b(-124);
                            }
                        }
                        // nl.N holds the g events queued on each widget visit and is drained
                        // first. An event whose target has a >= 0 is dropped when the target's
                        // parent is gone, has no Hc, or no longer holds the target at index a.
                        // With guard false, each valid event runs through mr.a and the next one is
                        // taken.
                        while (true) {
                            Packet event = (Packet) nl.N.a(3553);
                            if (event == null) {
                                break;
                            }
                            Entity target = event.y;
                            // ~target.a <= -1 means a >= 0; targets with a negative a skip the
                            // parent check.
                            if (~target.a <= -1) {
                                Entity parent = dw.getWidget(target.Sc, 0);
                                if (parent == null || parent.Hc == null || ~target.a <= ~parent.Hc.length
                                    || target != parent.Hc[target.a] && !guard) {
                                    continue;
                                }
                            }
                            mr.a(event);
                            if (guard) {
                                break;
                            }
                        }
                        while (true) {
                            // i ^ 0xfffff22c is 3553 for i -51, the same argument nl.N.a and
                            // YBound.pool.poll take.
                            Packet event = (Packet) jr.releaseEventQueue.a(i ^ 0xfffff22c);
                            if (event == null) {
                                break;
                            }
                            Entity target = event.y;
                            if (target.a >= 0) {
                                Entity parent = dw.getWidget(target.Sc, 0);
                                if (parent == null || parent.Hc == null || ~target.a <= ~parent.Hc.length
                                    || target != parent.Hc[target.a] && !guard) {
                                    continue;
                                }
                            }
                            mr.a(event);
                            if (guard) {
                                break;
                            }
                        }
                        while (true) {
                            Packet event = (Packet) YBound.pool.poll(3553);
                            if (event == null) {
                                break;
                            }
                            Entity target = event.y;
                            if (target.a >= 0) {
                                // i ^ 0xffffffcd is 0 for i -51, the argument the other two
                                // getWidget calls pass.
                                Entity parent = dw.getWidget(target.Sc, i ^ 0xffffffcd);
                                if (parent == null || parent.Hc == null || ~target.a <= ~parent.Hc.length
                                    || target != parent.Hc[target.a] && !guard) {
                                    continue;
                                }
                            }
                            mr.a(event);
                            if (guard) {
                                break;
                            }
                        }
                        // While hq.h holds a widget, LocEntity.c runs once per world cycle.
                        if (hq.h != null) {
                            LocEntity.c((byte) 78);
                        }
                        // ul.c runs when qq.loopCycle is a multiple of 1500, and only in cycles
                        // that reach updateWorld.
                        if (~(qq.loopCycle % 1500) == -1) {
                            ul.c(21220);
                        }
                        // hi.a(-1) runs every world cycle in session 6 while fr.b is 0.
                        if (~ConnectionCounter.pendingSession == -7 && ~fr.b == -1) {
                            hi.a(-1);
                        }
                        TextureLoader2.b(-105);
                        // With LaunchOptions.q set, hf.a runs once ModelDefinition.bb_2 lies more
                        // than 60000 behind now. shutdown also calls hf.a when LaunchOptions.q is
                        // set.
                        if (LaunchOptions.q && ~ModelDefinition.bb_2 > ~(Clock.now(30160) + -60000L)) {
                            hf.a(true);
                        }
                        // TileOverlay.menuList holds LoginNotice entries. Each is posted to chat
                        // once queuedAt falls more than 5 below now / 1000: queuedAt 100 at now
                        // 106000 compares 100 < 101 and posts.
                        LoginNotice message = (LoginNotice) TileOverlay.menuList.first(16);
                        int messageStep;
                        if (guard) {
                            messageStep = 0;
                        } else {
                            messageStep = 1;
                        }
                        while (true) {
                            if (messageStep != 0) {
                                if (message == null) {
                                    if (~ConnectionCounter.pendingSession == -7 && fr.b == 0) {
                                        if (GlRenderState.state == null) {
                                            af.a(false, false);
                                            return;
                                        }
                                        // tl.b counts cycles since the last flush; past 50, fba.h
                                        // rises and nn.a runs. Pending bytes in po.l are written,
                                        // added to jq.bytesSent and cleared. An IOException or a
                                        // missing uh.f goes to af.a.
                                        LabelSet.b++;
                                        if (~LabelSet.b < -51) {
                                            fba.h++;
                                            Sound.a(Huffman.l, i - 10460);
                                        }
                                        try {
                                            if (GlRenderState.state == null || ScrollBar.pageCache.position <= 0) {
                                                return;
                                            }
                                            // The bytes are counted before the write is attempted.
                                            // pollEvents moves the total to SpriteFrame.J every 50
                                            // loop cycles.
                                            jq.bytesSent += ScrollBar.pageCache.position;
                                            GlRenderState.state.write(34066, ScrollBar.pageCache.data, 0, ScrollBar.pageCache.position);
                                            ScrollBar.pageCache.position = 0;
                                            LabelSet.b = 0;
                                            return;
                                        } catch (IOException ioexception) {
                                            af.a(false, false);
                                            return;
                                        }
                                    }
                                    return;
                                }
                                messageStep = 0;
                            } else {
                                if (message.queuedAt < -5L + Clock.now(30160) / 1000L) {
                                    // ~message.u < -1 means u > 0, which posts the logged-in text
                                    // after playerName. u 0 posts the logged-out text, and a
                                    // negative u posts nothing but is still unlinked.
                                    if (~message.u < -1) {
                                        Chat.add("", (byte) 38, 5, 0, "", message.playerName + qn.loggedInText.forLanguage(LaunchOptions.language, i ^ 0xffffffa3));
                                    }
                                    if (message.u == 0) {
                                        Chat.add("", (byte) 110, 5, 0, "", message.playerName + pl.loggedOutText.forLanguage(LaunchOptions.language, 116));
                                    }
                                    message.unlinkSecondary(73);
                                }
                                message = (LoginNotice) TileOverlay.menuList.next(16);
                                messageStep = 1;
                            }
                        }
                    }
                    step = 0;
                } else {
                    // Each slot in SceneCache.entries below nj.Ib is visited, and slots with a
                    // null source are skipped.
                    NodeState npc = SceneCache.entries[index].source;
                    if (npc != null) {
                        byte flags = npc.Bc.l;
                        // Bit 1 of npc.Bc.l enables the per-cycle calls at the end. Bit 2 also
                        // allows wandering while rc is 0, with a 1 in 100 chance each cycle, since
                        // 1000 * random must fall below 10.
                        if ((1 & flags) != 0) {
                            int size = npc.k(0);
                            if (~(2 & flags) != -1 && npc.rc == 0 && 1000.0 * Math.random() < 10.0) {
                                // dx and dy round a uniform value in -5 to 5, so each is an
                                // integer from -5 to 5, with the two end values half as likely as
                                // the others. ~dy != -1 means dy != 0, so a move of 0, 0 is
                                // skipped.
                                int dx = (int) Math.round(-5.0 + 10.0 * Math.random());
                                int dy = (int) Math.round(Math.random() * 10.0 - 5.0);
                                if (dx != 0 || ~dy != -1) {
                                    // The destination is measured from the first path point,
                                    // pathX[0] and pathZ[0].
                                    int destX = dx + npc.pathX[0];
                                    int destY = dy + npc.pathZ[0];
                                    l5: {
                                        // Destinations are clamped into 0..ModelLoader2.lastTag - size - 1 and
                                        // 0..MapSize.depth - size - 1, so the footprint stays on the map.
                                        if (destX < 0) {
                                            destX = 0;
                                            if (!guard) {
                                                break l5;
                                            }
                                        }
                                        // ~(sceneWidth - size - 1) > ~destX means destX >
                                        // sceneWidth - size - 1. With sceneWidth 104 and size 2,
                                        // the largest destX is 101. destY is clamped the same way
                                        // against MapSize.depth.
                                        if (~(-size + ModelLoader2.sceneWidth - 1) > ~destX) {
                                            destX = ModelLoader2.sceneWidth + -size - 1;
                                        }
                                    }
                                    if (destY >= 0) {
                                        if (-size + MapSize.depth - 1 < destY) {
                                            destY = -1 + MapSize.depth + -size;
                                            if (guard) {
                                                destY = 0;
                                            }
                                        }
                                    } else {
                                        destY = 0;
                                    }
                                    // findPath starts at pathX[0], pathZ[0], uses the level grid
                                    // ModelLoader.K[npc.k] built at loader step 10, and writes its
                                    // route into bk.routeX and kd.routeZ. A result of 0 or less
                                    // leaves the NPC where it is.
                                    int steps = RouteFinder.findPath(bk.routeX, (byte) -84, ModelLoader.K[npc.k], size, destY, npc.pathX[0], 0,
                                                      npc.pathZ[0], size, -1, 0, kd.routeZ, destX, true, size);
                                    if (steps > 0) {
                                        // At most 9 steps are kept, and the path in bk.routeX and
                                        // kd.routeZ is stored reversed. With 3 steps, qc[0] is
                                        // bk.routeX[2] and qc[2] is bk.routeX[0].
                                        if (~steps < -10) {
                                            steps = 9;
                                        }
                                        int pathIndex = 0;
                                        int pathStep;
                                        if (guard) {
                                            pathStep = 0;
                                        } else {
                                            pathStep = 1;
                                        }
                                        while (true) {
                                            if (pathStep != 0) {
                                                if (~pathIndex <= ~steps) {
                                                    npc.rc = steps;
                                                    break;
                                                }
                                                pathStep = 0;
                                            } else {
                                                // npc.pathX and pathZ must each hold at least nine
                                                // entries for this copy. Each copied step gets uc 1,
                                                // and rc records how many steps are queued.
                                                npc.pathX[pathIndex] = bk.routeX[-1 + (-pathIndex + steps)];
                                                npc.pathZ[pathIndex] = kd.routeZ[-1 + -pathIndex + steps];
                                                npc.uc[pathIndex] = 1;
                                                pathIndex++;
                                                pathStep = 1;
                                            }
                                        }
                                    }
                                }
                            }
                            // These three calls run for every NPC with bit 1 set, whether or not
                            // it started to wander this cycle.
                            fr.a(true, (byte) -47, npc);
                            tba.a(npc, CacheManager3.a(false, npc), cw.a, ei.N, (byte) 77);
                            EntityUpdater.a(true, npc);
                        }
                    }
                    index++;
                    step = 1;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.OA(" + i + ')');
        }
    }

    /**
     * Calls a long, fixed list of static clear and reset methods, each with a constant argument,
     * and opens no connection. An exception from any call stops the remaining calls. updateWorld
     * calls this method only for an argument other than -51.
     */
    final void updateConnection(byte b) {
        boolean guard = client.reentryGuard;
        try {
            cTicks++;
            // releaseStatics(-62) comes first, so sharedBuffer, modelCache and spriteCache are
            // released before any class reset.
            releaseStatics((byte) -62);
            StaticCaches.clearAll(16384);
            lb.a(false);
            bk.a((byte) 8);
            ej.a(-126);
            sc.a(113);
            re.b(97);
            ScreenUtils.clearCaches(51);
            as.b((byte) -102);
            ik.h(0);
            st.a((byte) 125);
            dea.e(34);
            RenderBase.clearState(1692859728);
            rw.a(false);
            hu.a((byte) -104);
            m.a(7);
            qa.c(false);
            ConnectionCounter.clearPendingSession(23795);
            dt.a(-17897);
            dm.a(false);
            SocketStream.c(3);
            UpdateServerWorker.b(-26512);
            DiskCacheThread.b((byte) -108);
            MasterIndex.a(125);
            ResourceLoader.clearCaches((byte) 47);
            PacketType.clearStatics((byte) -99);
            BufferedFile.d((byte) 114);
            ReferenceTableStore.a((byte) -92);
            IntMap.resetCache(0);
            is.b((byte) 3);
            ModelCache2.resetCancelLabel(13376);
            FloorLoader.resetStatics(11);
            cca.a(102);
            YBound.resetStatics(true);
            ResourceCache.releaseHolder((byte) 3);
            ToolkitLoadingScreen.b(120);
            ep.a((byte) -91);
            CacheManager3.a(19857);
            qm.b((byte) -93);
            qt.b((byte) 25);
            fs.a(false);
            ModelRegistry.clearAll((byte) -17);
            CacheManager2.clearStatics((byte) -108);
            cu.a(38);
            nb.b(121);
            ki.a(-127);
            qc.a(10535);
            kr.a((byte) -98);
            ModelLoader4.reset(79);
            ColorBlender.clearState(32768);
            gr.a(0);
            FlatTileRenderer.reset((byte) -100);
            nj.w(7);
            BoundedCache.b(-105);
            PingThread.reset(-53);
            MapRegionBuilder.resetStatics(88);
            fi.b(false);
            ResourceCache2.clearStatics((byte) -113);
            le.a((byte) -128);
            it.b((byte) 98);
            Entity.resetAll(0);
            af.a(-2702);
            BlendModes.releaseResources(-94);
            daa.b((byte) -49);
            Actor.releaseBuffer((byte) 124);
            ra.a(2);
            bo.b(0);
            ObjectCache.a((byte) 89);
            CoreFontLoader.clearFonts(false);
            sg.a(true);
            Ads.a(1);
            dv.a((byte) -119);
            ks.c((byte) 104);
            jaa.a((byte) 113);
            bb.a(-257);
            ada.a(121);
            ru.b(-92);
            bw.c(-27393);
            hi.a((byte) -115);
            kk.a(108);
            kf.b((byte) -87);
            oi.a(111);
            qb.a((byte) -95);
            cs.reset(17587);
            fp.a(0);
            kv.a((byte) 104);
            TextureLoader.clearBuffer(false);
            oaa.a(0);
            ColorVariant.resetStatics(26265);
            MapRegion.clearStatics(1);
            dba.a(-70);
            tr.b((byte) 124);
            InterfaceHandler.reset(-177);
            pe.a(true);
            sv.b((byte) -6);
            eea.a(126);
            Model2.reset(-256);
            gm.a((byte) -120);
            SceneBase.releaseBuffers(false);
            ModelDefinition3.clearStatics(false);
            ModelDefinition.clearCaches(false);
            la.a(6530);
            Feature.reset(-100);
            Bitmap.resetState((byte) -114);
            GlTypeMapper.clearCaches(5123);
            GraphicsContext.reset(0);
            hp.a((byte) 86);
            rh.a(103);
            cc.a(-1415865760);
            PacketSender.shutdown((byte) -92);
            CacheManager.resetArrays(-11310);
            ii.a((byte) 28);
            lr.a(6141);
            jp.a((byte) 94);
            rp.a(91);
            ServerMode.clearTables((byte) -116);
            ga.a(80);
            dh.a((byte) 71);
            hj.a((byte) 91);
            wl.a(31);
            ModelDrawer.resetState(12877);
            EntityUpdater.reset((byte) -126);
            lm.i(0);
            Event.closeFrame(-16559);
            RenderResult.clearCaches(-7916);
            nk.a(64);
            CameraSmoother.resetState(-29533);
            jw.releaseBuffers();
            jba.a((byte) 107);
            PropertyDecoder.resetCache((byte) -19);
            pd.a(6);
            lt.a(10731);
            gl.a((byte) 111);
            mi.c(-20475);
            mr.a();
            aa.clearState();
            ao.b();
            jm.c(120);
            j.a(18);
            hr.a(-10);
            wda.a(2);
            ResourceSource.clearArchives(-127);
            ub.a((byte) 41);
            sr.a((byte) -84);
            db.a(46);
            nc.a((byte) -34);
            SceneObjects.reset((byte) 111);
            om.b((byte) 117);
            UnderlayDefinition.clearBuffer((byte) 35);
            TileGroup.clearBuffers(1);
            fu.b(0);
            bn.a(-23166);
            ModelCache3.resetCaches((byte) 76);
            kc.e(101);
            lo.a(-125);
            ab.a((byte) 7);
            LocDefinition2.reset(false);
            dca.a((byte) 111);
            wca.b((byte) 10);
            jl.a(14516);
            EntryReader.reset((byte) 97);
            wq.b(true);
            oca.a(-122);
            SceneCache.resetStatics((byte) -91);
            fr.a((byte) -81);
            NodeCache.reset(-59);
            al.releaseAll();
            sh.a((byte) 117);
            Huffman.clearCaches(-1);
            PathRouter.resetState((byte) 61);
            sba.a(4);
            Packet.clearStatics((byte) 88);
            SlotKey.clearPool(true);
            fh.a((byte) 54);
            fa.b((byte) 127);
            fq.a(-69);
            we.g(-30910);
            fba.b((byte) -87);
            pl.b(98);
            ModelRequest.clearGrid(false);
            MapFlagger.clearScratch((byte) 97);
            ig.a((byte) 119);
            rn.b(2);
            aaa.a((byte) -41);
            dp.b(67);
            ue.a();
            qp.a(-99);
            ModelLoader3.reset((byte) 103);
            SoundState.clearState((byte) -16);
            iaa.b(0);
            MessageQueue.clearCaches(-11557);
            pj.a(7);
            naa.a((byte) -118);
            tb.b((byte) 117);
            fl.a(false);
            jb.a(-17899);
            kh.b(1);
            PathCompare.clearCaches(-28770);
            gca.b(11602);
            oe.a(-85);
            AlphaBlitter.reset(-1);
            nca.a(65535);
            SpriteBuilder.clearCaches(-39);
            Projectile2.clearCaches(-3);
            SequenceObject.clearCaches((byte) 39);
            tba.a((byte) 125);
            jr.a((byte) -90);
            lda.a(false);
            ls.clearCachedState(-30064);
            Player2.clearActive(-25945);
            MidiPlayer.releaseAll((byte) 68);
            ChatPanel.resetAll(-1);
            ClanChannelWidget.reset(-29417);
            SceneLayer.clearAll(-27);
            nh.a((byte) -112);
            qaa.a((byte) -2);
            hn.a(-1);
            ia.d(-2);
            hq.a(8192);
            LoadingProgress.b((byte) -85);
            aw.a(5557);
            km.a((byte) 48);
            ScanlineClipper.clearBuffers(621199212);
            wp.a((byte) 104);
            qe.a(54);
            wv.a((byte) 46);
            vv.a(false);
            pda.a();
            gda.a(106);
            CacheManager4.clearCaches(-32747);
            SceneManager.resetState((byte) -76);
            BaseRenderer.clearPool(-4);
            SocketConnection.clearAll(0);
            SynthTone.clearTables(true);
            RegionDrawer.clearStatics((byte) -125);
            gh.g(0);
            LocEntity.resetMouseState((byte) -61);
            d.k(-78);
            Cache.resetCaches(-80);
            PanelLayer.resetPending((byte) 9);
            wj.resetState(-122);
            SpriteRenderer.clearCache(31243);
            hba.clearStatics(true);
            fn.a(-30758);
            TileRenderer.resetCaches((byte) 71);
            ba.c(-1);
            lp.a(60);
            CacheHolder.clearCache(120);
            wd.d(5);
            dg.a(0);
            qf.e();
            pt.a((byte) 68);
            Layout.clearCache(468465217);
            mq.releaseStatics();
            qs.releaseTables();
            cd.b();
            SmoothNoise.clearTables((byte) 68);
            taa.clearStatics(-125);
            df.e();
            ApplicationWindow.a(-5240);
            ll.a(false);
            sw.clearCachedEv(-54);
            rt.b(true);
            Entity2.clearContext((byte) 120);
            World.clearPalette((byte) 97);
            hk.b(1472604639);
            ow.releaseEdges();
            em.a((byte) 116);
            nd.a(true);
            lv.a(21283);
            ActionDispatcher.clearCacheSlot(0);
            cg.a((byte) -54);
            kl.c(-1);
            pk.d(-13645);
            gb.b((byte) -75);
            lw.a(false);
            ei.c((byte) -79);
            pg.a(-125);
            ul.e(102);
            hb.reset(-26259);
            qj.d(17036);
            Layers.clearPending(116);
            wo.a((byte) 58);
            CanvasRenderer.setState(111);
            at.a(1);
            ServerAddress.reset((byte) 102);
            kw.e(true);
            gi.q(0);
            TextureCache2.dispose(3553);
            cf.b(-3);
            uaa.j(7);
            LookupCache.unload(3);
            Matrix3D.clearSharedShape((byte) 71);
            pba.a(-28448);
            kq.b((byte) -95);
            aea.d((byte) -125);
            GlTexture2.clearStatics(72);
            ob.d(32993);
            gw.b(-19961);
            RenderFlags.clearStatics(-109);
            dd.a((byte) 31);
            mh.w(1);
            MessageDialog.reset(-1);
            wr.V(16);
            ri.a((byte) 44);
            ge.a(80);
            TileSet.clearCaches(-119);
            og.clearCaches(-116);
            aba.a(-1);
            RecordSet.resetState(0);
            hf.a(12156);
            bq.b(28273);
            cj.d((byte) 7);
            lf.a(14528);
            qo.b(-1);
            RenderHelper.clearCache((byte) 119);
            i.e(52);
            dk.a(5);
            ModelTransform.clearState((byte) -61);
            vc.a(true);
            ds.b(5);
            ColorLabels.clearLabels(0);
            pi.ab(7425);
            TransparentWaterRenderer.dispose(34336);
            av.b(true);
            op.a();
            tf.d(-4250);
            bm.d(0);
            ok.b((byte) -128);
            blurFilter.clearCache((byte) -2);
            LightMap.clearTables((byte) 101);
            ErrorWrapper.releaseCaches(false);
            lg.b((byte) -127);
            pv.d(4096);
            nl.d(2048);
            ClientVersion.unload((byte) 47);
            he.b((byte) 102);
            TileRenderer2.releaseStatics((byte) 91);
            rj.b((byte) 119);
            qn.c(true);
            ViewLayout.clearCaches(-5005);
            ColorBlender2.clearTables((byte) -127);
            LightingModel.reset(10352);
            sk.d(63);
            ViewRenderer.clearCaches(false);
            ModelLoader.clearStatics(1833556716);
            Game.clearCaches(-57);
            cr.clearCache((byte) -103);
            dw.d(1826);
            gea.d(-32658);
            SceneRenderer2.clear(32);
            SceneRenderer3.releaseBuffers(-125);
            NormalMapper.resetStatics((byte) -121);
            eg.b((byte) -101);
            gk.d(4096);
            kd.b((byte) 46);
            qk.b((byte) -37);
            ir.clearReciprocalTable();
            SceneTileRenderer.resetSharedBuffer((byte) 90);
            bca.a(18826);
            FrameState.clearCache(4);
            ho.a();
            im.b((byte) 121);
            RoomView.clearCache(-26195);
            wb.b(12868);
            da.a((byte) -128);
            Tile2.releaseRandom((byte) 122);
            uba.d(-85);
            iu.a(-1492023961);
            mj.f((byte) 125);
            fda.c(-76);
            pq.a(true);
            mp.c(-58);
            pm.f(-105);
            mo.a(125);
            dq.a(20885);
            SpriteFrame.clearCache(false);
            SelectionWidget.resetStatics((byte) -83);
            maa.a(108);
            GlDisplayList.clearStatic(122);
            BufferBatch.releaseStatics(30281);
            mv.b(-49);
            SpriteRenderer2.resetStatics((byte) 63);
            ro.c(19340);
            rba.d(-84);
            pca.b((byte) -72);
            fv.a((byte) 87);
            kda.c(2);
            qq.a((byte) -128);
            LaunchOptions.e(-79);
            gd.e(-65);
            su.b((byte) -100);
            eaa.c(0);
            lca.d(0);
            hd.a((byte) -9);
            GlRenderState.resetStatics(-31618);
            qba.a((byte) -70);
            NativeLibrarySetup.d(-25392);
            GlShader.a((byte) 125);
            TextDrawer.clearTables(43);
            ChatInput.clearHistory((byte) -95);
            fj.a(2);
            TileOverlay.reset((byte) 29);
            SoftwareRasterizer.releaseResources(0);
            jo.c((byte) -55);
            uo.b((byte) -118);
            ws.b(-6966);
            TileRenderer3.releaseSharedBuffers((byte) -91);
            mk.d(-4);
            hl.l(-5);
            SkyRenderer.clearSky(6);
            f.d(1);
            qv.f((byte) -112);
            un.d(21102);
            ae.b(-119);
            td.e((byte) -123);
            GlTexture.clearStatics(-1);
            OffsetTable.clearCaches(false);
            CubeMapTexture.clearStaticCaches(22);
            qda.releaseTexture(27620);
            oj.b(1288);
            VertexBuffer.clearCaches(-1);
            Base.clearStatics(0);
            vca.a(false);
            bba.a(55);
            wt.b(true);
            SceneState.releaseResources(68);
            FontLoader.clearFontState((byte) 106);
            Defaults.b((byte) 109);
            kj.a(-91);
            vb.a((byte) -58);
            SceneRenderer.resetMessages(-7767);
            rv.a((byte) 60);
            ar.a(25226);
            ag.a(-28136);
            RenderFactory.clearStatics((byte) 27);
            LoginNotice.e(25822);
            MapTileLoader.releaseCache(10108);
            rr.b(-112);
            bh.b(true);
            dl.a(76);
            Shader.reset(false);
            ap.b(255);
            kg.a(false);
            am.a(16);
            hv.a((byte) 28);
            rs.b((byte) -118);
            aq.b((byte) -96);
            BufferedStreamReader.clearStatics((byte) 109);
            AsyncStreamWriter.clearStatics(true);
            wg.a(-73);
            MaskInputStream.clearDefs(true);
            jk.a(14);
            jv.a(21697);
            rq.b(1);
            TextureCache.clearSlots(36);
            caa.a(0);
            tca.b((byte) -108);
            Sound.clearLoadingAssets((byte) -107);
            int check = -40 % ((-68 - b) / 54);
            rg.a(-112);
            cb.a(2);
            au.a((byte) 90);
            CanvasResizer.reset(1024);
            eh.a((byte) 97);
            lba.a((byte) -100);
            rb.c(0);
            rk.c(15084652);
            UpdateMaskDecoder.resetStatics(3198);
            ScrollBar.reset(1780193356);
            hda.b((byte) -34);
        } catch (RuntimeException runtimeexception) {
            // A failure here also skips the reentryGuard toggle that follows the try.
            throw ErrorWrapper.wrapException(runtimeexception, "client.N(" + b + ')');
        }
        // When ClientShell.K is set, reentryGuard ends as the opposite of its value at entry.
        if (ClientShell.K) {
            client.reentryGuard = !guard;
        }
    }

    /**
     * Applet start. When canStart allows, the page parameters fill the same launch statics main
     * fills from its arguments, with fallbacks for several optional values. The game chosen then
     * decides the client size, and a is called to start the client.
     */
    public final void init() {
        boolean guard = client.reentryGuard;
        try {
            initTicks++;
            // When canStart returns false, init ends before any parameter is read.
            if (!canStart((byte) -85)) {
                return;
            }
            World.palette = new PaletteTable();
            // worldid, lobbyid, demoid, modewhere, modewhat, colourid and sitesettings_member are
            // parsed with no fallback. A missing or non-numeric value throws
            // NumberFormatException, which the outer catch wraps and rethrows.
            World.palette.id = Integer.parseInt(getParameter("worldid"));
            wj.lobbyServer = new PaletteTable();
            wj.lobbyServer.id = Integer.parseInt(getParameter("lobbyid"));
            // The lobby and demo hosts come from lobbyaddress and demoaddress, and startup fills
            // in the world host.
            wj.lobbyServer.host = getParameter("lobbyaddress");
            GlDisplayList.pendingQueue = new PaletteTable();
            GlDisplayList.pendingQueue.id = Integer.parseInt(getParameter("demoid"));
            GlDisplayList.pendingQueue.host = getParameter("demoaddress");
            da.serverMode = gi.getServerMode(Integer.parseInt(getParameter("modewhere")), (byte) 70);
            // A modewhere rejected by pg.a becomes gv.c. A modewhat other than db.wipMode, iba.D
            // or jb.liveLogin becomes jb.liveLogin.
            if (!pg.a(da.serverMode, -1) && ServerMode.liveMode != da.serverMode) {
                da.serverMode = ServerMode.liveMode;
            }
            LaunchOptions.buildMode = ab.a(Integer.parseInt(getParameter("modewhat")), (byte) -95);
            if (db.wipMode != LaunchOptions.buildMode && LaunchOptions.buildMode != SoftwareRasterizer.rcLogin && jb.liveLogin != LaunchOptions.buildMode) {
                LaunchOptions.buildMode = jb.liveLogin;
            }
            try {
                // lang falls back to 0 when it is absent or not a number.
                LaunchOptions.language = Integer.parseInt(getParameter("lang"));
            } catch (Exception exception) {
                LaunchOptions.language = 0;
            }
            // objecttag, js and advert count as on only for the exact text 1. With guard true,
            // objecttag and advert end up on and js ends up off, whatever the text.
            String objectTag = getParameter("objecttag");
            if (objectTag == null || !objectTag.equals("1")) {
                OverlayFlags.enabled = false;
                if (guard) {
                    OverlayFlags.enabled = true;
                }
            } else {
                OverlayFlags.enabled = true;
            }
            String js = getParameter("js");
            if (js != null && js.equals("1")) {
                Feature.initialized = true;
                if (guard) {
                    Feature.initialized = false;
                }
            } else {
                Feature.initialized = false;
            }
            String advert = getParameter("advert");
            if (advert == null || !advert.equals("1")) {
                rp.advertsEnabled = false;
                if (guard) {
                    rp.advertsEnabled = true;
                }
            } else {
                rp.advertsEnabled = true;
            }
            // game 0 picks tf.game0 and game 1 picks SceneObjects.stellarDawnCache. Any other
            // value, or no parameter at all, leaves m.a unchanged.
            String game = getParameter("game");
            if (game != null) {
                if (!game.equals("0")) {
                    if (game.equals("1")) {
                        m.a = SceneObjects.stellarDawnCache;
                        if (guard) {
                            m.a = tf.game0;
                        }
                    }
                } else {
                    m.a = tf.game0;
                }
            }
            try {
                // affid falls back to 0, and quiturl may stay null.
                re.affiliateId = Integer.parseInt(getParameter("affid"));
            } catch (Exception exception) {
                re.affiliateId = 0;
            }
            kl.quitUrl = getParameter("quiturl");
            Bitmap.pendingName = getParameter("settings");
            // A missing settings parameter becomes the empty string, so later code receives a
            // String.
            if (Bitmap.pendingName == null) {
                Bitmap.pendingName = "";
            }
            String country = getParameter("country");
            // country is parsed only when present: a bad value gives 0, and an absent one leaves
            // UnderlayDefinition.o unchanged.
            if (country != null) {
                try {
                    UnderlayDefinition.o = Integer.parseInt(country);
                } catch (Exception exception) {
                    UnderlayDefinition.o = 0;
                }
            }
            qn.colourScheme = Integer.parseInt(getParameter("colourid"));
            // qn.colourScheme indexes fj.a, rca.K and us.W every frame, so any value outside [0,
            // us.W.length) becomes 0.
            if (qn.colourScheme < 0 || SceneRenderer3.colorPalette.length <= qn.colourScheme) {
                qn.colourScheme = 0;
            }
            // ~value == -2 means sitesettings_member is 1, which sets both lh.a and
            // Bitmap.enabled. Any other number leaves both as they were.
            if (~Integer.parseInt(getParameter("sitesettings_member")) == -2) {
                lh.a = true;
                Bitmap.enabled = true;
            }
            String fromBilling = getParameter("frombilling");
            if (fromBilling != null && fromBilling.equals("true")) {
                kf.v = true;
            }
            StoredLogin.token = getParameter("sskey");
            // ~length > -3 means length < 2, so an sskey of 0 or 1 characters is discarded.
            if (StoredLogin.token != null && ~StoredLogin.token.length() > -3) {
                StoredLogin.token = null;
            }
            String force64mb = getParameter("force64mb");
            if (force64mb != null && force64mb.equals("true")) {
                // With force64Mb set, startup stores 64 in st.p, which buildDebugInfo reports as
                // field 13.
                dq.force64Mb = true;
            }
            String worldFlags = getParameter("worldflags");
            if (worldFlags != null) {
                try {
                    // A worldflags value that is not a number leaves Packet.H unchanged.
                    Packet.H = Integer.parseInt(worldFlags);
                } catch (Exception exception) {
                }
            }
            AppletHost.applet = this;
            // Game tf.game0 uses 765 by 503; vo.d uses 640 by 480.
            if (tf.game0 != m.a) {
                // Game stellarDawnCache uses 640 by 480, or 765 by 503 again with guard true. A
                // game that matches neither keeps the earlier clientWidth and clientHeight.
                if (m.a == SceneObjects.stellarDawnCache) {
                    dba.clientHeight = 480;
                    gca.clientWidth = 640;
                    if (guard) {
                        gca.clientWidth = 765;
                        dba.clientHeight = 503;
                    }
                }
            } else {
                gca.clientWidth = 765;
                dba.clientHeight = 503;
            }
            // a receives buildMode.a(77) + 32, the client size and 606, the same number sent in
            // the update-server hello.
            a(LaunchOptions.buildMode.a((byte) 77) + 32, gca.clientWidth, dba.clientHeight, false, 606);
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.init(" + ')');
        }
    }

    /**
     * Records one failure: raises jm.archiveFetcher.errorCount, drops the pending socket and
     * stream, restarts at state 0, and stores errorCode in jm.archiveFetcher.errorState. Codes
     * used are 1000 for a bad socket status, 1001 for a timeout, 1002 for an IOException, and
     * otherwise the server's reply.
     */
    private final void resetConnection(byte b, int errorCode) {
        try {
            jm.archiveFetcher.errorCount++;
            // pollEvents(114) runs only for b >= -92. The four calls in processJs5Connection pass
            // -122, -112, -105 and -116, so none of them reach it.
            if (b >= -92) {
                pollEvents((byte) 114);
            }
            // connectStep 0 makes the next processJs5Connection call start over with a new socket,
            // once the wait it derives from the raised errorCount has run out.
            Scene.connectStep = 0;
            Huffman.socketRequest = null;
            Player2.x = null;
            // processJs5Connection tests errorState on later failures: 6 gives
            // js5connect_outofdate, -1 gives js5crc, and 7 or 9 gives js5connect_full.
            jm.archiveFetcher.errorState = errorCode;
            aIntTicks++;
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.EA(" + b + ',' + errorCode + ')');
        }
    }

    /**
     * Compiles source as a shaderType object. 35713 and 35716 are GL_COMPILE_STATUS and
     * GL_INFO_LOG_LENGTH, read into wv.shaderParams[0] and wv.shaderParams[1]. A failed compile
     * prints the log and can return null, so callers must handle null.
     */
    static final GlShader compileShader(int shaderType, boolean reallocate, String source, gi context) {
        try {
            // reallocate true clears jo.F through clearTileGrid before the shader is created.
            if (reallocate) {
                clearTileGrid();
            }
            shaderCount++;
            // The ARB object API is used in order: create the object, attach the source, compile,
            // then query the status into wv.shaderParams.
            long shader = OpenGL.glCreateShaderObjectARB(shaderType);
            OpenGL.glShaderSourceARB(shader, source);
            OpenGL.glCompileShaderARB(shader);
            OpenGL.glGetObjectParameterivARB(shader, 35713, wv.shaderParams, 0);
            if (wv.shaderParams[0] == 0) {
                if (~wv.shaderParams[0] == -1) {
                    System.out.println("Shader compile failed:");
                }
                OpenGL.glGetObjectParameterivARB(shader, 35716, wv.shaderParams, 1);
                // A log length of 1 or less holds no text beyond the terminator, so only longer
                // logs are read and printed.
                if (wv.shaderParams[1] > 1) {
                    byte[] log = new byte[wv.shaderParams[1]];
                    OpenGL.glGetInfoLogARB(shader, wv.shaderParams[1], wv.shaderParams, 0, log, 0);
                    System.out.println(new String(log));
                }
                if (wv.shaderParams[0] == 0) {
                    // A failed shader object is deleted before null is returned, so the caller
                    // gets no handle to release.
                    OpenGL.glDeleteObjectARB(shader);
                    return null;
                }
            }
            // A successful compile wraps the handle with its type and the given context.
            return new GlShader(context, shader, shaderType);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.HA(" + shaderType + ',' + reallocate + ','
                        + (source != null ? "{...}" : "null") + ',' + (context != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Assigns Ob, the value the tile passes compete on. -1 excludes an actor; otherwise Ob is
     * priority + 1. The local player Login.localPlayer gets Integer.MAX_VALUE, so it wins every
     * tile it covers.
     */
    static final void updateEntityPriorities() {
        // Players come first, through un.playerIndices into dg.players, then CacheManager4.b NPCs.
        // The values set here feed updateTileHeights and refreshTileFlags.
        int count = pl.playerCount;
        int[] indices = un.playerIndices;
        // crowded compares the player count with a limit chosen by im.preferences.q: more than 200
        // at q 1, more than 50 at q 0, and never at other values.
        boolean crowded = im.preferences.q == 1 && count > 200 || im.preferences.q == 0 && count > 50;
        for (int index = 0; index < count; index++) {
            Scene player = dg.players[indices[index]];
            // n(0) false excludes a player outright with -1.
            if (!player.n(0)) {
                player.tilePriority = -1;
            } else {
                // g(-25405) runs before the bounds test, which reads l, d, f_2 and g.
                player.g(-25405);
                // The footprint must lie inside the map: l and d at least 0, f_2 below
                // ModelLoader2.sceneWidth and g below MapSize.depth.
                if (player.l >= 0 && player.d >= 0 && player.f_2 < ModelLoader2.sceneWidth && player.g < MapSize.depth) {
                    // cd takes the value of crowded only for players with tb set; the rest get
                    // false, and refreshTileFlags may clear it again.
                    player.cd = player.tb ? crowded : false;
                    if (player == Login.localPlayer) {
                        player.tilePriority = Integer.MAX_VALUE;
                    } else {
                        int priority = 0;
                        if (!player.lostTileClaim) {
                            priority++;
                        }
                        if (player.T > qq.loopCycle) {
                            priority += 2;
                        }
                        // Shift binds looser than subtraction, so this adds (5 - size) * 4: size 1
                        // adds 16, size 5 adds 0, and larger sizes subtract. Example: a size-1
                        // player with kb false, T ahead of qq.loopCycle, fd false and eu.q 0
                        // scores 1 + 2 + 16 + 32 + 256 = 307, stored as 308.
                        priority += 5 - player.k(0) << 2;
                        // fd's 512 replaces the 256 plus 32 or 128, at most 384, so an fd player
                        // outranks one without fd when their other terms are equal.
                        if (player.fd) {
                            priority += 512;
                        } else {
                            if (PolygonRenderer.q == 0) {
                                priority += 32;
                            } else {
                                priority += 128;
                            }
                            priority += 256;
                        }
                        // The + 1 means a score of 0 is stored as 1 and still beats the 0 that
                        // clearTileGrid leaves in an empty cell.
                        player.tilePriority = priority + 1;
                    }
                } else {
                    player.tilePriority = -1;
                }
            }
        }
        for (int index = 0; index < CacheManager4.b; index++) {
            NodeState npc = ((FlatTileRenderer) DefinitionTable.npcs.get(0, ag.npcIndices[index])).source;
            // NPCs need both n(0) and Bc.a(false, qb.varbits) to take part, where qb.varbits is
            // the store built at loader step 110.
            if (npc.n(0) && npc.Bc.a(false, qb.varbits)) {
                npc.g(-25405);
                if (npc.l >= 0 && npc.d >= 0 && npc.f_2 < ModelLoader2.sceneWidth && npc.g < MapSize.depth) {
                    int priority = 0;
                    if (!npc.lostTileClaim) {
                        priority++;
                    }
                    if (npc.T > qq.loopCycle) {
                        priority += 2;
                    }
                    priority += 5 - npc.k(0) << 2;
                    // PolygonRenderer.q 0 adds 64 for J NPCs and 128 for others, q 1 adds 32 and
                    // 64, and any other q adds nothing.
                    if (PolygonRenderer.q == 0) {
                        if (npc.Bc.J) {
                            priority += 64;
                        } else {
                            priority += 128;
                        }
                    } else if (PolygonRenderer.q == 1) {
                        if (npc.Bc.J) {
                            priority += 32;
                        } else {
                            priority += 64;
                        }
                    }
                    // Bc.S adds 1024; otherwise 256 is added unless Bc.s is set. Example: a size-1
                    // NPC that kept its claim, with T not ahead, q 0, and none of J, S or s set,
                    // scores 1 + 16 + 128 + 256 = 401 and stores 402.
                    if (npc.Bc.S) {
                        priority += 1024;
                    } else if (!npc.Bc.s) {
                        priority += 256;
                    }
                    npc.tilePriority = priority + 1;
                } else {
                    npc.tilePriority = -1;
                }
            } else {
                npc.tilePriority = -1;
            }
        }
        // Entries in as.w add 2048 to their actor's Ob: c 1 names an NPC by its bb.b key, c 10 a
        // player by its dg.players slot. The local player is skipped because Integer.MAX_VALUE +
        // 2048 would wrap to a negative value and drop it from the tile passes.
        for (int index = 0; index < as.w.length; index++) {
            // Null entries are skipped, and targetType values other than 1 and 10 change nothing.
            dt target = as.w[index];
            if (target != null) {
                if (target.targetType == 1) {
                    // target.a is the key into DefinitionTable.npcs, and a missing NPC is skipped.
                    FlatTileRenderer node = (FlatTileRenderer) DefinitionTable.npcs.get(0, target.a);
                    if (node != null) {
                        Actor actor = node.source;
                        if (actor.tilePriority >= 0) {
                            actor.tilePriority += 2048;
                        }
                    }
                } else if (target.targetType == 10) {
                    Actor actor = dg.players[target.a];
                    if (actor != null && actor != Login.localPlayer && actor.tilePriority >= 0) {
                        actor.tilePriority += 2048;
                    }
                }
            }
        }
    }

    /**
     * Releases the renderer, frame, stream, jm.archiveFetcher, es.M and the ping thread
     * ObjectUpdate.lookupService, clearing each reference after its release.
     */
    final void shutdown(int i) {
        try {
            // With LaunchOptions.q set, hf.a runs first, as it does in updateWorld when its timer
            // expires.
            if (LaunchOptions.q) {
                hf.a(true);
            }
            renderTicks++;
            if (jv.toolkit != null) {
                // The toolkit is reset, but jv.toolkit keeps its reference.
                jv.toolkit.reset();
            }
            if (Event.frame != null) {
                // wo.a receives the frame before Event.frame is cleared.
                wo.a(Ads.r, 12837, Event.frame);
                Event.frame = null;
            }
            if (GlRenderState.state != null) {
                GlRenderState.state.close(i + 34061);
                GlRenderState.state = null;
            }
            if (i != 4) {
                drawWidgets(null, 0, 30, -6, -48, 125, 10, -17, -2, 15);
            }
            UpdateMaskDecoder.d(18320);
            // jm.archiveFetcher and RenderFlags.M are created in startup; both are released here
            // without clearing their references.
            jm.archiveFetcher.a((byte) 125);
            RenderFlags.M.close((byte) -116);
            // lookupService is stopped and cleared only when it is set.
            if (ObjectUpdate.lookupService == null) {
                return;
            }
            ObjectUpdate.lookupService.stop(0);
            ObjectUpdate.lookupService = null;
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.H(" + i + ')');
        }
    }

    /**
     * Builds a bracketed report of numbered fields separated by |. Field 1 is the region base and
     * scene size; 2 is cca.i and the local player's absolute first path point; 3 is fv.o; 4 to 12
     * are preference values; 13 is st.p; 14 is the session; 15 is physical memory; and 16, in fv.o
     * 2 only, is the native handle of a library whose name contains sw3d.dll.
     */
    final String buildDebugInfo(int i) {
        boolean guard = client.reentryGuard;
        try {
            kTicks++;
            String string = null;
            try {
                string = "[1)" + RegionBaseX.value + "," + RegionBaseY.value + "," + ModelLoader2.sceneWidth + "," + MapSize.depth + "|";
                if (Login.localPlayer != null) {
                    // The path point is added to RegionBaseX.value and RegionBaseY.value, so
                    // pathX[0] 20 with base 3200 reports 3220.
                    string = string + "2)" + cca.i + "," + (Login.localPlayer.pathX[0] + RegionBaseX.value) + "," + (RegionBaseY.value + Login.localPlayer.pathZ[0]) + "|";
                }
                string = string + "3)" + fv.o + "|4)" + im.preferences.C + "|5)" + kj.b(71) + "|6)" + LightingModel.M + "," + faa.e
                         + "|";
                // Fields 7, 8 and 12 ask im.preferences about the mode in fv.o.
                string = string + "7)" + im.preferences.a(fv.o, 1) + "|";
                string = string + "8)" + im.preferences.a(fv.o, (byte) 61) + "|";
                string = string + "9)" + im.preferences.z + "|";
                string = string + "10)" + im.preferences.D + "|";
                string = string + "11)" + im.preferences.t + "|";
                string = string + "12)" + im.preferences.b(fv.o, (byte) -105) + "|";
                string = string + "13)" + st.p + "|";
                string = string + "14)" + ConnectionCounter.pendingSession;
                try {
                    // Field 15 has its own try, so a Throwable from the native call drops only
                    // that field.
                    string = string + "|15)" + jagmisc.getTotalPhysicalMemory();
                } catch (Throwable throwable) {
                }
                try {
                    if (fv.o == 2) {
                        // Reports the native handle of the loaded sw3d library
                        Field librariesField = Class.forName("java.lang.ClassLoader")
                            .getDeclaredField("nativeLibraries");
                        // In fv.o 2 only, the private nativeLibraries Vector of ClassLoader is
                        // read from the loader of this class, with setAccessible invoked through
                        // reflection on each Field.
                        Method setAccessible = Class.forName("java.lang.reflect.AccessibleObject")
                            .getDeclaredMethod("setAccessible", boolean.class);
                        setAccessible.invoke(librariesField, Boolean.TRUE);
                        // clientClass is filled by classForName on first use and reused after
                        // that.
                        Vector vector = (Vector) librariesField.get(
                            (clientClass != null ? clientClass : (clientClass = classForName("client")))
                            .getClassLoader());
                        int index = 0;
                        int step;
                        if (guard) {
                            step = 0;
                        } else {
                            step = 1;
                        }
                        while (true) {
                            if (step != 0) {
                                if (index >= vector.size()) {
                                    break;
                                }
                                step = 0;
                            } else {
                                try {
                                    Object library = vector.elementAt(index);
                                    Field nameField = library.getClass().getDeclaredField("name");
                                    setAccessible.invoke(nameField, Boolean.TRUE);
                                    try {
                                        String name = (String) nameField.get(library);
                                        // ~name.indexOf(...) != 0 means indexOf != -1, so any
                                        // library whose name contains sw3d.dll adds field 16 with
                                        // its handle in hex. Several matches each add a field.
                                        if (name != null && ~name.indexOf("sw3d.dll") != 0) {
                                            Field handleField = library.getClass().getDeclaredField("handle");
                                            setAccessible.invoke(handleField, Boolean.TRUE);
                                            string = string + "|16)" + Long.toHexString(handleField.getLong(library));
                                            setAccessible.invoke(handleField, Boolean.FALSE);
                                        }
                                    } catch (Throwable throwable) {
                                    }
                                    // Each field is made inaccessible again after it is read. A
                                    // Throwable for one library is dropped, and the loop moves on
                                    // to the next.
                                    setAccessible.invoke(nameField, Boolean.FALSE);
                                } catch (Throwable throwable) {
                                }
                                index++;
                                step = 1;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                }
                if (i > -39) {
                    updateLoadState((byte) 3);
                }
                string = string + "]";
            } catch (Throwable throwable) {
            }
            return string;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.K(" + i + ')');
        }
    }

    static final boolean isVisibleWidget(Entity widget) {
        if (SynthTone.N) {
            if (getAds(widget).m != 0) {
                return false;
            }
            if (widget.Bc == 0) {
                return false;
            }
        }
        return widget.yb;
    }

    /**
     * Loader state machine on le.loadStage. Each call does at most one step and returns. It sets
     * oh.m and LoadingProgress.percent, which processFrame passes to pl.drawLoadingScreen while
     * pendingSession is 0. Steps run in order: 0, 10, 20, 30, 35, 40, 41 to 46, 47, 50, then 60 up
     * to 190, and finally 200.
     */
    private final void updateLoadState(byte b) {
        boolean guard = client.reentryGuard;
        try {
            // Until im.preferences.W is set, a typed s or S sets it. Step 95 later resets the
            // im.preferences fields when W is already set.
            if (!im.preferences.W) {
                int index = 0;
                int step;
                if (guard) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        if (~index <= ~ModelData.entryCount) {
                            break;
                        }
                        step = 0;
                    } else {
                        if (LocRenderer.entries[index].getChar(29232) == 's' || LocRenderer.entries[index].getChar(29232) == 'S') {
                            im.preferences.W = true;
                            if (!guard) {
                                break;
                            }
                        }
                        index++;
                        step = 1;
                    }
                }
            }
            loadTicks++;
            // ~le.loadStage == -1 means le.loadStage == 0. The loader waits while more than 16384
            // KB are in use, for less than 5000 since d.S was first recorded, calling System.gc at
            // most once per 1000.
            if (~le.loadStage == -1) {
                Runtime runtime = Runtime.getRuntime();
                int usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                long now = Clock.now(30160);
                if (~d.S == -1L) {
                    d.S = now;
                }
                if (usedKb > 16384 && ~(now - d.S) > -5001L) {
                    if (-ModelLoader5.stamp + now > 1000L) {
                        System.gc();
                        ModelLoader5.stamp = now;
                    }
                    SceneCache.lastMessage = st.freeingMemoryText.forLanguage(LaunchOptions.language, 127);
                    LoadingProgress.percent = 5;
                    return;
                }
                SceneCache.lastMessage = qv.memoryReadyText.forLanguage(LaunchOptions.language, 117);
                le.loadStage = 10;
                LoadingProgress.percent = 5;
                return;
            }
            if (le.loadStage == 10) {
                int index = 0;
                int step;
                if (guard) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        // ~index <= -5 means index >= 4: one array per plane ve.K[0..3], each MapSize.depth
                        // by ModelLoader2.sceneWidth.
                        if (~index <= -5) {
                            SceneCache.lastMessage = LoadingProgress.b.forLanguage(LaunchOptions.language, 113);
                            LoadingProgress.percent = 10;
                            le.loadStage = 20;
                            return;
                        }
                        step = 0;
                        continue;
                    }
                    ModelLoader.K[index] = VertexBuffer.a(MapSize.depth, ModelLoader2.sceneWidth, false);
                    index++;
                    step = 1;
                }
            }
            if (le.loadStage == 20) {
                if (it.masterIndex == null) {
                    it.masterIndex = new MasterIndex(jm.archiveFetcher, RenderFlags.M, ii.m, j.r);
                }
                if (!it.masterIndex.a((byte) 127)) {
                    SceneCache.lastMessage = ae.connectingMessage.forLanguage(LaunchOptions.language, -112);
                    LoadingProgress.percent = 12;
                    return;
                }
                PropertyDecoder.M = qt.openArchive(false, 1000000, true, 1, 0);
                kf.archive1 = qt.openArchive(false, 1000000, true, 1, 1);
                wl.configArchive = qt.openArchive(false, 1000000, true, 1, 2);
                GlTexture2.m = qt.openArchive(false, 1000000, true, 1, 3);
                dd.archive4 = qt.openArchive(false, 1000000, true, 1, 4);
                fba.u = qt.openArchive(true, 1000000, true, 1, 5);
                kd.archive6 = qt.openArchive(true, 1000000, false, 1, 6);
                dv.modelArchive = qt.openArchive(false, 1000000, true, 1, 7);
                rw.spriteArchive = qt.openArchive(false, 1000000, true, 1, 8);
                Shader.lastPacketType = qt.openArchive(false, 1000000, true, 1, 9);
                pba.huffmanArchive = qt.openArchive(false, 1000000, true, 1, 10);
                Layout.u = qt.openArchive(false, 1000000, true, 1, 11);
                mk.A = qt.openArchive(false, 1000000, true, 1, 12);
                td.fontArchive = qt.openArchive(false, 1000000, true, 1, 13);
                CacheManager3.pendingArchive = qt.openArchive(false, 1000000, false, 1, 14);
                av.archive15 = qt.openArchive(false, 1000000, true, 1, 15);
                ClientVersion.K = qt.openArchive(false, 1000000, true, 1, 16);
                st.archive17 = qt.openArchive(false, 1000000, true, 1, 17);
                jba.archive18 = qt.openArchive(false, 1000000, true, 1, 18);
                ei.S = qt.openArchive(false, 1000000, true, 1, 19);
                oj.j = qt.openArchive(false, 1000000, true, 1, 20);
                SkyRenderer.s = qt.openArchive(false, 1000000, true, 1, 21);
                qc.f = qt.openArchive(false, 1000000, true, 1, 22);
                GlTexture.o = qt.openArchive(true, 1000000, true, 1, 23);
                FloorLoader.defaultContext = qt.openArchive(false, 1000000, true, 1, 24);
                cc.archive25 = qt.openArchive(false, 1000000, true, 1, 25);
                ConnectionCounter.Eb = qt.openArchive(true, 1000000, true, 1, 26);
                pca.r = qt.openArchive(false, 1000000, true, 1, 27);
                db.archive28 = qt.openArchive(true, 1000000, true, 1, 28);
                ap.archive29 = qt.openArchive(false, 1000000, true, 1, 29);
                qe.libraryArchive = qt.openArchive(true, 1000000, true, 1, 30);
                ada.a = qt.openArchive(true, 1000000, true, 1, 31);
                SceneCache.lastMessage = kq.updateServerConnectedText.forLanguage(LaunchOptions.language, 101);
                le.loadStage = 30;
                LoadingProgress.percent = 15;
                return;
            }
            if (~le.loadStage == -31) {
                int percent = 0;
                int index = 0;
                int step;
                if (guard) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        if (index >= 32) {
                            if (~percent != -101) {
                                if (~percent != -1) {
                                    SceneCache.lastMessage = rq.checkingArchivesText.forLanguage(LaunchOptions.language, 76) + percent + "%";
                                }
                                LoadingProgress.percent = 20;
                                return;
                            }
                            SceneCache.lastMessage = dca.archivesCheckedMessage.forLanguage(LaunchOptions.language, -62);
                            LoadingProgress.percent = 20;
                            dca.a(rw.spriteArchive, (byte) -25);
                            rj.a(rw.spriteArchive, -3991);
                            le.loadStage = 35;
                            return;
                        }
                        step = 0;
                        continue;
                    }
                    // Each archive adds its own percentage times its componentSizes weight / 100. A term is
                    // exact once its archive reports 100, so the total reaches exactly 100 when
                    // all archives report 100 and the weights sum to 100. A total of 0 leaves oh.m
                    // unchanged.
                    percent += qt.providers[index].getPendingValue(true) * SpriteRenderer2.componentSizes[index] / 100;
                    index++;
                    step = 1;
                }
            }
            if (~le.loadStage == -36) {
                NativeLibrarySetup.prepareLibraries(qe.libraryArchive, (byte) -22, Ads.r);
                SceneCache.lastMessage = maa.archive30LoadedText.forLanguage(LaunchOptions.language, -104);
                le.loadStage = 40;
                LoadingProgress.percent = 20;
                return;
            }
            if (le.loadStage == 40) {
                if (!db.archive28.isAllLoaded(27148)) {
                    SceneCache.lastMessage = LoadingProgress.loadingArchive28Text.forLanguage(LaunchOptions.language, -126) + db.archive28.percentLoaded((byte) -93) + "%";
                    LoadingProgress.percent = 25;
                    return;
                }
                parseMapData((byte) -88, db.archive28.getFileBytesChecked(1, (byte) -125));
                parseServerInfo(3391, db.archive28.getFileBytesChecked(3, (byte) -117));
                // When the server info set sg.p, loading waits until dv.modelArchive holds that
                // entry.
                if (sg.p != -1 && !dv.modelArchive.ensureFileLoaded(sg.p, -1, 0)) {
                    return;
                }
                SceneCache.lastMessage = vca.loadedArchive28Text.forLanguage(LaunchOptions.language, -79);
                le.loadStage = 41;
                LoadingProgress.percent = 25;
                return;
            }
            if (~le.loadStage == -42) {
                int progress = ResourceCache2.ensureCached((byte) -5, "jaggl");
                if (progress >= 0 && progress < 100) {
                    SceneCache.lastMessage = lca.jagglLoadingText.forLanguage(LaunchOptions.language, -93) + progress + "%";
                    LoadingProgress.percent = 25;
                    return;
                }
                SceneCache.lastMessage = dg.loadedGlMessage.forLanguage(LaunchOptions.language, 62);
                LoadingProgress.percent = 25;
                le.loadStage = 42;
                return;
            }
            if (~le.loadStage == -43) {
                int progress = ResourceCache2.ensureCached((byte) -5, "jagdx");
                if (progress >= 0 && progress < 100) {
                    SceneCache.lastMessage = bb.loadingMessage.forLanguage(LaunchOptions.language, -105) + progress + "%";
                    LoadingProgress.percent = 25;
                    return;
                }
                SceneCache.lastMessage = jb.a.forLanguage(LaunchOptions.language, 124);
                le.loadStage = 43;
                LoadingProgress.percent = 25;
                return;
            }
            if (le.loadStage == 43) {
                int progress = ResourceCache2.ensureCached((byte) -5, "jagmisc");
                if (progress >= 0 && progress < 100) {
                    SceneCache.lastMessage = SocketConnection.loadingText.forLanguage(LaunchOptions.language, -87) + progress + "%";
                    LoadingProgress.percent = 25;
                    return;
                }
                if (progress == 100) {
                    onJagmiscLoaded(-110);
                }
                SceneCache.lastMessage = Sound.loadingMessage.forLanguage(LaunchOptions.language, -121);
                le.loadStage = 44;
                LoadingProgress.percent = 25;
                return;
            }
            if (le.loadStage == 44) {
                int progress = ResourceCache2.ensureCached((byte) -5, "sw3d");
                if (~progress <= -1 && ~progress > -101) {
                    SceneCache.lastMessage = hb.loadingSw3dText.forLanguage(LaunchOptions.language, -108) + progress + "%";
                    LoadingProgress.percent = 25;
                    return;
                }
                SceneCache.lastMessage = DiskCacheThread.sw3dLoadedText.forLanguage(LaunchOptions.language, 82);
                LoadingProgress.percent = 25;
                le.loadStage = 45;
                return;
            }
            if (~le.loadStage == -46) {
                int progress = ResourceCache2.ensureCached((byte) -5, "jaclib");
                if (~progress <= -1 && ~progress > -101) {
                    SceneCache.lastMessage = bq.loadingMessage.forLanguage(LaunchOptions.language, 82) + progress + "%";
                    LoadingProgress.percent = 25;
                    return;
                }
                if (progress == 100) {
                    onJaclibLoaded(0);
                }
                SceneCache.lastMessage = fv.loadedMemoryLibMessage.forLanguage(LaunchOptions.language, 114);
                LoadingProgress.percent = 25;
                le.loadStage = 46;
                return;
            }
            if (le.loadStage == 46) {
                int progress = ResourceCache2.ensureCached((byte) -5, "hw3d");
                if (~progress <= -1 && ~progress > -101) {
                    SceneCache.lastMessage = ul.loadingHw3dText.forLanguage(LaunchOptions.language, 69) + progress + "%";
                    LoadingProgress.percent = 25;
                    return;
                }
                SceneCache.lastMessage = rr.loadedHw3dText.forLanguage(LaunchOptions.language, 86);
                le.loadStage = 47;
                LoadingProgress.percent = 25;
                return;
            }
            if (le.loadStage == 47) {
                if (!ada.a.isAllLoaded(27148)) {
                    SceneCache.lastMessage = ObjectCache.d.forLanguage(LaunchOptions.language, -113);
                    LoadingProgress.percent = 25;
                    return;
                }
                SceneCache.lastMessage = rt.loadedArchive31Text.forLanguage(LaunchOptions.language, 117);
                LoadingProgress.percent = 25;
                le.loadStage = 50;
                return;
            }
            if (~le.loadStage == -51) {
                fea.a(true);
                SceneCache.lastMessage = st.pleaseWaitText.forLanguage(LaunchOptions.language, 92);
                LoadingProgress.percent = 30;
                le.loadStage = 60;
                return;
            }
            if (le.loadStage == 60) {
                int loaded = TileRenderer2.countMatches(-12305, td.fontArchive, rw.spriteArchive);
                int total = sc.a((byte) -111);
                if (loaded < total) {
                    SceneCache.lastMessage = CoreFontLoader.loadingMessage.forLanguage(LaunchOptions.language, 111) + 100 * loaded / total + "%";
                    LoadingProgress.percent = 35;
                    return;
                }
                SceneCache.lastMessage = oca.coreFontsLoadedText.forLanguage(LaunchOptions.language, 112);
                LoadingProgress.percent = 35;
                le.loadStage = 70;
                return;
            }
            if (le.loadStage == 70) {
                int loaded = SoundState.countActive(rw.spriteArchive, (byte) -127);
                int total = ll.a(114);
                if (total > loaded) {
                    SceneCache.lastMessage = MidiPlayer.loader.forLanguage(LaunchOptions.language, 57) + loaded * 100 / total + "%";
                    LoadingProgress.percent = 40;
                    return;
                }
                SceneCache.lastMessage = ScreenUtils.loadedTitleMessage.forLanguage(LaunchOptions.language, -62);
                LoadingProgress.percent = 40;
                le.loadStage = 80;
                return;
            }
            if (~le.loadStage == -81) {
                if (!ConnectionCounter.Eb.isAllLoaded(27148)) {
                    SceneCache.lastMessage = eea.loadingTexturesMessage.forLanguage(LaunchOptions.language, 82) + ConnectionCounter.Eb.percentLoaded((byte) -94) + "%";
                    LoadingProgress.percent = 45;
                    return;
                }
                sh.textureProvider = new ArchiveTextureProvider(ConnectionCounter.Eb, Shader.lastPacketType, rw.spriteArchive);
                SceneCache.lastMessage = FloorLoader.loadingMessage.forLanguage(LaunchOptions.language, 115);
                le.loadStage = 90;
                LoadingProgress.percent = 45;
                return;
            }
            if (b > -1) {
                processFrame((byte) 103);
            }
            if (~le.loadStage == -91) {
                SceneCache.lastMessage = pd.pleaseWaitText.forLanguage(LaunchOptions.language, 94);
                le.loadStage = 95;
                LoadingProgress.percent = 50;
                return;
            }
            if (le.loadStage == 95) {
                if (im.preferences.W) {
                    im.preferences.U = 0;
                    im.preferences.toolkit = 0;
                    im.preferences.C = 0;
                    im.preferences.B = 1;
                    im.preferences.I = 0;
                }
                im.preferences.W = true;
                im.preferences.loadSettingsFile((byte) -123, Ads.r);
                Preferences.apply(false, (byte) -124, im.preferences.toolkit);
                SceneCache.lastMessage = rr.savedPreferencesText.forLanguage(LaunchOptions.language, 75);
                LoadingProgress.percent = 55;
                le.loadStage = 100;
                return;
            }
            if (le.loadStage == 100) {
                SpriteLoader.load(rw.spriteArchive, td.fontArchive, jv.toolkit, (byte) -91);
                SceneCache.lastMessage = sv.pleaseWaitText.forLanguage(LaunchOptions.language, -109);
                LoadingProgress.percent = 60;
                GameState.setState(1, 43);
                le.loadStage = 110;
                return;
            }
            if (le.loadStage == 110) {
                int progress = 0;
                wl.configArchive.isAllLoaded(27148);
                progress += wl.configArchive.percentLoaded((byte) -97);
                ClientVersion.K.isAllLoaded(27148);
                progress += ClientVersion.K.percentLoaded((byte) -120);
                st.archive17.isAllLoaded(27148);
                progress += st.archive17.percentLoaded((byte) -84);
                jba.archive18.isAllLoaded(27148);
                progress += jba.archive18.percentLoaded((byte) -115);
                ei.S.isAllLoaded(27148);
                progress += ei.S.percentLoaded((byte) -122);
                oj.j.isAllLoaded(27148);
                progress += oj.j.percentLoaded((byte) -87);
                SkyRenderer.s.isAllLoaded(27148);
                progress += SkyRenderer.s.percentLoaded((byte) -99);
                qc.f.isAllLoaded(27148);
                progress += qc.f.percentLoaded((byte) -128);
                FloorLoader.defaultContext.isAllLoaded(27148);
                progress += FloorLoader.defaultContext.percentLoaded((byte) -101);
                cc.archive25.isAllLoaded(27148);
                progress += cc.archive25.percentLoaded((byte) -94);
                pca.r.isAllLoaded(27148);
                progress += pca.r.percentLoaded((byte) -80);
                ap.archive29.isAllLoaded(27148);
                progress += ap.archive29.percentLoaded((byte) -97);
                if (~progress > -1201) {
                    SceneCache.lastMessage = hl.loadingArchivesText.forLanguage(LaunchOptions.language, -98) + progress / 12 + "%";
                    LoadingProgress.percent = 65;
                    return;
                }
                sk.H = new qt(m.a, LaunchOptions.language, wl.configArchive);
                ResourceLoader.pendingSlot = new SlotEntry(m.a, LaunchOptions.language, wl.configArchive);
                naa.d = new is(m.a, LaunchOptions.language, wl.configArchive, rw.spriteArchive);
                sw.y = new ModelCache2(m.a, LaunchOptions.language, st.archive17);
                tba.r_2 = new FloorLoader(m.a, LaunchOptions.language, wl.configArchive);
                cr.underlayLoader = new UnderlayLoader(m.a, LaunchOptions.language, wl.configArchive);
                lda.i = new ItemLoader(m.a, LaunchOptions.language, wl.configArchive, dv.modelArchive);
                wp.b = new YBound(m.a, LaunchOptions.language, wl.configArchive);
                TileSet.sprites = new ResourceCache(m.a, LaunchOptions.language, wl.configArchive);
                ModelRegistry.canvas = new LocDefinitionLoader(m.a, LaunchOptions.language, true, ClientVersion.K, dv.modelArchive);
                m.d = new TileGrid(m.a, LaunchOptions.language, wl.configArchive, rw.spriteArchive);
                ga.g = new CacheManager3(m.a, LaunchOptions.language, wl.configArchive, rw.spriteArchive);
                gl.f = new DefinitionLoader(m.a, LaunchOptions.language, true, jba.archive18, dv.modelArchive);
                DefinitionStore.definitions = new ModelRenderContext(m.a, LaunchOptions.language, true, sk.H, ei.S, dv.modelArchive);
                fl.w = new fs(m.a, LaunchOptions.language, wl.configArchive);
                SceneRenderer2.H = new ModelRegistry(m.a, LaunchOptions.language, oj.j, PropertyDecoder.M, kf.archive1);
                eh.h = new CacheManager2(m.a, LaunchOptions.language, wl.configArchive);
                un.y = new ArchiveSource(m.a, LaunchOptions.language, wl.configArchive);
                dba.d = new nb(m.a, LaunchOptions.language, SkyRenderer.s, dv.modelArchive);
                lo.e = new ki(m.a, LaunchOptions.language, wl.configArchive);
                lca.n = new qc(m.a, LaunchOptions.language, wl.configArchive);
                TileRenderer3.s = new kr(m.a, LaunchOptions.language, wl.configArchive);
                cj.a = new ModelLoader5(m.a, LaunchOptions.language, qc.f);
                TileSet.archive = new ModelLoader4(m.a, LaunchOptions.language, wl.configArchive);
                kl.a(rw.spriteArchive, dv.modelArchive, (byte) -107, GlTexture2.m, td.fontArchive);
                ii.a((byte) -97, ap.archive29);
                pk.colorBlender = new ColorBlender(LaunchOptions.language, FloorLoader.defaultContext, cc.archive25);
                hl.N = new gr(LaunchOptions.language, FloorLoader.defaultContext, cc.archive25, new faa());
                SceneCache.lastMessage = hn.loadedArchivesText.forLanguage(LaunchOptions.language, -104);
                LoadingProgress.percent = 65;
                ModelRequest.copyFlaggedIndices(0);
                ModelRegistry.canvas.setOption(0, !im.preferences.b(fv.o, (byte) -120));
                qb.varbits = new VarbitStore();
                kq.a((byte) -120);
                tb.a(pca.r, (byte) 109);
                MapRegionBuilder.setContext(dv.modelArchive, (byte) 74, sh.textureProvider);
                le.loadStage = 120;
                return;
            }
            if (le.loadStage == 120) {
                int loaded = ServerAddress.countFlags(rw.spriteArchive, 8191);
                int total = SceneRenderer.chooseSlot(true);
                if (loaded < total) {
                    SceneCache.lastMessage = fs.loadingArchive8Message.forLanguage(LaunchOptions.language, 61) + loaded * 100 / total + "%";
                    LoadingProgress.percent = 70;
                    return;
                }
                FontLoader.load(0, jv.toolkit, rw.spriteArchive);
                em.a(-105, le.m);
                SceneCache.lastMessage = hd.loadedArchive8Text.forLanguage(LaunchOptions.language, -65);
                le.loadStage = 130;
                LoadingProgress.percent = 70;
                return;
            }
            if (le.loadStage == 130) {
                if (!pba.huffmanArchive.loadNamedFile("", "huffman", 121)) {
                    SceneCache.lastMessage = ModelDefinition.wordPack.forLanguage(LaunchOptions.language, 91) + "0%";
                    LoadingProgress.percent = 75;
                    return;
                }
                aea.a(new Huffman(pba.huffmanArchive.getNamedFileData("", 87, "huffman")), (byte) -36);
                SceneCache.lastMessage = lm.wordpackLoadedText.forLanguage(LaunchOptions.language, 91);
                LoadingProgress.percent = 75;
                le.loadStage = 140;
                return;
            }
            if (~le.loadStage == -141) {
                if (!GlTexture2.m.isAllLoaded(27148)) {
                    SceneCache.lastMessage = qp.loadingArchive3Text.forLanguage(LaunchOptions.language, -64) + GlTexture2.m.percentLoaded((byte) -106) + "%";
                    LoadingProgress.percent = 80;
                    return;
                }
                SceneCache.lastMessage = lv.archive3LoadedText.forLanguage(LaunchOptions.language, -109);
                LoadingProgress.percent = 80;
                le.loadStage = 150;
                return;
            }
            if (le.loadStage == 150) {
                if (!mk.A.isAllLoaded(27148)) {
                    SceneCache.lastMessage = fba.loadingArchive12Message.forLanguage(LaunchOptions.language, -99) + mk.A.percentLoaded((byte) -128) + "%";
                    LoadingProgress.percent = 82;
                    return;
                }
                SceneCache.lastMessage = Entity.bd.forLanguage(LaunchOptions.language, -93);
                LoadingProgress.percent = 82;
                le.loadStage = 160;
                return;
            }
            if (~le.loadStage == -161) {
                if (!td.fontArchive.isAllLoaded(27148)) {
                    SceneCache.lastMessage = FontLoader.loadingMessages.forLanguage(LaunchOptions.language, -121) + td.fontArchive.percentLoaded((byte) -105) + "%";
                    LoadingProgress.percent = 85;
                    return;
                }
                SceneCache.lastMessage = FontLoader.loadingMessages.forLanguage(LaunchOptions.language, 102);
                LoadingProgress.percent = 85;
                le.loadStage = 170;
                return;
            }
            if (le.loadStage == 170) {
                if (!GlTexture.o.ensureNamedFileLoaded("details", 0)) {
                    SceneCache.lastMessage = tr.loadingArchive23Text.forLanguage(LaunchOptions.language, 122) + GlTexture.o.percentLoadedByName("details", true) + "%";
                    LoadingProgress.percent = 87;
                    return;
                }
                MapRenderer.init(GlTexture.o, tba.r_2, cr.underlayLoader, ModelRegistry.canvas, m.d, ga.g, qb.varbits);
                SceneCache.lastMessage = BlendModes.e.forLanguage(LaunchOptions.language, -87);
                LoadingProgress.percent = 89;
                le.loadStage = 190;
                return;
            }
            if (le.loadStage == 190) {
                we.i = new String[lca.n.definitionCount];
                Projectile2.xb = new int[TileRenderer3.s.count];
                rg.o = new boolean[TileRenderer3.s.count];
                int index = 0;
                int step;
                if (guard) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        if (~index <= ~TileRenderer3.s.count) {
                            wca.a((byte) 44);
                            kl.loginScreenGroupId = GlTexture2.m.lookupFileIndex((byte) -95, "loginscreen");
                            BufferedStreamReader.j = GlTexture2.m.lookupFileIndex((byte) 36, "lobbyscreen");
                            fba.u.clearIndexCaches(false, false, true);
                            kd.archive6.clearIndexCaches(true, false, true);
                            rw.spriteArchive.clearIndexCaches(true, false, true);
                            td.fontArchive.clearIndexCaches(true, false, true);
                            pba.huffmanArchive.clearIndexCaches(true, false, true);
                            GlTexture2.m.clearIndexCaches(true, false, true);
                            nh.loadComplete = true;
                            wl.configArchive.discardMode = 2;
                            st.archive17.discardMode = 2;
                            ClientVersion.K.discardMode = 2;
                            jba.archive18.discardMode = 2;
                            ei.S.discardMode = 2;
                            oj.j.discardMode = 2;
                            SkyRenderer.s.discardMode = 2;
                            rj.a(im.preferences.B, false, -1, -4, -1);
                            SceneCache.lastMessage = ModelDefinition3.loadedText.forLanguage(LaunchOptions.language, -94);
                            le.loadStage = 200;
                            LoadingProgress.percent = 95;
                            return;
                        }
                        step = 0;
                        continue;
                    }
                    if (TileRenderer3.s.a(19, index).i == 0) {
                        rg.o[index] = true;
                        ac.k++;
                    }
                    Projectile2.xb[index] = -1;
                    index++;
                    step = 1;
                }
            }
            // le.loadStage 200 stays put; GameState.setState(2, -95) moves to session 2, where
            // pollEvents no longer runs the loading.
            if (~le.loadStage == -201) {
                GameState.setState(2, -95);
                return;
            }
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.PA(" + b + ')');
        }
    }

    static final void updateEntityFlags() {
        int count = pl.playerCount;
        int[] indices = un.playerIndices;
        int limit = qj.playersOnly ? count : count + CacheManager4.b;
        for (int index = 0; index < limit; index++) {
            Actor actor;
            if (index < count) {
                actor = dg.players[indices[index]];
            } else {
                actor = ((FlatTileRenderer) DefinitionTable.npcs.get(0, ag.npcIndices[index - count])).source;
            }
            if (actor.tilePriority >= 0 && ((actor.k(0) & 1) == 0 ? (actor.m & 0x7f) != 0 || (actor.e & 0x7f) != 0
                : (actor.m & 0x7f) != 64 || (actor.e & 0x7f) != 64)) {
                if (actor instanceof Scene && actor.pc_2 != null && qq.loopCycle >= actor.pc_2.x && qq.loopCycle < actor.pc_2.H) {
                    ((Scene) actor).cd = false;
                }
                actor.r = sba.a(87, actor.m, actor.e, actor.k);
                MapFlagger.a(actor, true);
            }
        }
    }

    /**
     * Returns without a connection step when jm.archiveFetcher.e is true. pollEvents passes 0, so
     * spriteCache is kept.
     */
    private final void updateCameraAndEntities(int i) {
        try {
            if (i != 0) {
                spriteCache = null;
            }
            lTicks++;
            if (jm.archiveFetcher.processStream(i - 5973)) {
                return;
            }
            processJs5Connection(0);
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.DA(" + i + ')');
        }
    }

    /**
     * Each call runs one step of the connection state in bea.zc: 0 requests a socket, 1 waits on
     * its status, 2 sends a 5-byte hello, 3 waits for the reply, 4 hands the stream to
     * jm.archiveFetcher and returns to 0. Every failure goes through resetConnection, which raises
     * jm.archiveFetcher.errorCount.
     */
    private final void processJs5Connection(int i) {
        boolean guard = client.reentryGuard;
        try {
            mTicks++;
            // Entered once per new failure, because nk.lastErrorCount is set to
            // jm.archiveFetcher.errorCount below. The wait r.c is (50 * A - 50) * 5 calls, capped
            // at 3000: A 3 gives 500, and A 13 reaches the cap.
            // jba.updateServerAddress.useAlternate flips on every failure.
            if (jm.archiveFetcher.errorCount > nk.lastErrorCount) {
                ModelHandle.c = (-50 + 50 * jm.archiveFetcher.errorCount) * 5;
                jba.updateServerAddress.useAlternate = !jba.updateServerAddress.useAlternate;
                if (ModelHandle.c > 3000) {
                    ModelHandle.c = 3000;
                }
                if (~jm.archiveFetcher.errorCount <= -3 && ~jm.archiveFetcher.errorState == -7) {
                    a(-120, "js5connect_outofdate");
                    ConnectionCounter.pendingSession = 13;
                    return;
                }
                if (~jm.archiveFetcher.errorCount <= -5 && ~jm.archiveFetcher.errorState == 0) {
                    a(-76, "js5crc");
                    ConnectionCounter.pendingSession = 13;
                    return;
                }
                if (jm.archiveFetcher.errorCount >= 4 && ada.a(ConnectionCounter.pendingSession, false)) {
                    if (~jm.archiveFetcher.errorState == -8 || ~jm.archiveFetcher.errorState == -10) {
                        a(i - 72, "js5connect_full");
                        if (!guard) {
                            ConnectionCounter.pendingSession = 13;
                            return;
                        }
                    }
                    if (jm.archiveFetcher.errorState <= 0) {
                        a(i - 106, "js5io");
                        if (guard) {
                            a(-84, "js5connect");
                        }
                    } else {
                        a(-84, "js5connect");
                    }
                    ConnectionCounter.pendingSession = 13;
                    return;
                }
            }
            nk.lastErrorCount = jm.archiveFetcher.errorCount;
            if (~ModelHandle.c < -1) {
                ModelHandle.c--;
                return;
            }
            try {
                if (~Scene.connectStep == -1) {
                    Huffman.socketRequest = Ads.r.open(jba.updateServerAddress.getPort(i + 12623), jba.updateServerAddress.host, 3298);
                    Scene.connectStep++;
                }
                if (Scene.connectStep == 1) {
                    if (Huffman.socketRequest.status == 2) {
                        resetConnection((byte) -122, 1000);
                        return;
                    }
                    if (Huffman.socketRequest.status == 1) {
                        Scene.connectStep++;
                    }
                }
                if (~Scene.connectStep == -3) {
                    Player2.x = new SocketStream((Socket) Huffman.socketRequest.result, Ads.r);
                    PacketBuffer buffer = new PacketBuffer(5);
                    // The hello carries id 15, the type whose size is the 4 bytes that follow, then
                    // 606, the same number main and init pass when starting the applet.
                    buffer.writeByte((byte) -128, PacketType.typeFor15.id);
                    buffer.writeInt(-104, 606);
                    Player2.x.a(false, 5, 0, buffer.data);
                    Scene.connectStep++;
                    TileRenderer3.lastTimestamp = Clock.now(30160);
                }
                if (i != 0) {
                    modelCache = null;
                }
                if (~Scene.connectStep == -4) {
                    if (!ada.a(ConnectionCounter.pendingSession, false) && Player2.x.available(i ^ 2) <= 0) {
                        if (~(Clock.now(i ^ 0x75d0) + -TileRenderer3.lastTimestamp) < -30001L) {
                            resetConnection((byte) -112, 1001);
                            return;
                        }
                    } else {
                        int response = Player2.x.a(false);
                        if (response != 0) {
                            resetConnection((byte) -105, response);
                            return;
                        }
                        Scene.connectStep++;
                    }
                }
                if (~Scene.connectStep != -5) {
                    return;
                }
                // inGame is 1 in session 1, or when ga.a or ed.a accepts the session;
                // jm.archiveFetcher.a receives inGame == 0.
                int inGame = ~ConnectionCounter.pendingSession != -2
                    && !ga.a(ConnectionCounter.pendingSession, 30645)
                    && !EntityRenderer.isSpecialMode(i + 3, ConnectionCounter.pendingSession) ? 0 : 1;
                jm.archiveFetcher.a(i ^ 0xc8, inGame == 0, Player2.x);
                Huffman.socketRequest = null;
                Player2.x = null;
                Scene.connectStep = 0;
                return;
            } catch (IOException ioexception) {
                resetConnection((byte) -116, 1002);
                return;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.BA(" + i + ')');
        }
    }

    /**
     * Creates the input, connection and cache objects and assigns ports. Ports are id + 40000 and
     * id + 50000 for world, lobby and demo; world 5, for example, uses 40005 and 50005.
     * fp.localMode points all three at 127.0.0.1.
     */
    final void startup(int i) {
        boolean guard = client.reentryGuard;
        try {
            if (dq.force64Mb) {
                st.p = 64;
            }
            bTicks++;
            Frame frame = new Frame("Northwind");
            frame.pack();
            frame.dispose();
            CanvasResizer.resizeCanvas((byte) 41);
            RenderFlags.M = new DiskCacheThread(Ads.r);
            jm.archiveFetcher = new UpdateServerWorker();
            if (da.serverMode != ServerMode.liveMode) {
                qo.t = new byte[50][];
            }
            im.preferences = new ConnectionCounter(Ads.r);
            l1: {
                if (ServerMode.liveMode != da.serverMode) {
                    if (pg.a(da.serverMode, -1)) {
                        World.palette.host = getCodeBase().getHost();
                        World.palette.primaryPort = World.palette.id + 40000;
                        wj.lobbyServer.primaryPort = wj.lobbyServer.id + 40000;
                        World.palette.secondaryPort = 50000 - -World.palette.id;
                        GlDisplayList.pendingQueue.primaryPort = GlDisplayList.pendingQueue.id + 40000;
                        wj.lobbyServer.secondaryPort = wj.lobbyServer.id + 50000;
                        GlDisplayList.pendingQueue.secondaryPort = 50000 - -GlDisplayList.pendingQueue.id;
                        if (!guard) {
                            break l1;
                        }
                    }
                    if (da.serverMode == fp.localMode) {
                        World.palette.host = "127.0.0.1";
                        wj.lobbyServer.host = "127.0.0.1";
                        World.palette.primaryPort = 40000 + World.palette.id;
                        GlDisplayList.pendingQueue.host = "127.0.0.1";
                        wj.lobbyServer.primaryPort = wj.lobbyServer.id + 40000;
                        World.palette.secondaryPort = 50000 + World.palette.id;
                        GlDisplayList.pendingQueue.primaryPort = GlDisplayList.pendingQueue.id + 40000;
                        wj.lobbyServer.secondaryPort = 50000 + wj.lobbyServer.id;
                        GlDisplayList.pendingQueue.secondaryPort = GlDisplayList.pendingQueue.id + 50000;
                        if (guard) {
                            World.palette.host = getCodeBase().getHost();
                        }
                    }
                } else {
                    World.palette.host = getCodeBase().getHost();
                }
            }
            short[] table = new short[256];
            db.h = table;
            TileRenderer2.O = table;
            ae.e = table;
            it.l = table;
            jba.updateServerAddress = World.palette;
            l2: {
                if (m.a == SceneObjects.stellarDawnCache) {
                    AlphaBlitter.e = lt.g;
                    rt.H = ModelDrawer.drawCalls;
                    rr.D = true;
                    aea.a = 0;
                    TextDrawer.a = ob.E;
                    tf.G = gw.h;
                    eh.b = 16777215;
                    if (!guard) {
                        break l2;
                    }
                }
                tf.G = tr.c;
                AlphaBlitter.e = lda.e;
                rt.H = CacheManager.C;
                TextDrawer.a = pm.u;
            }
            if (m.a == tf.game0) {
                SceneObjects.ready = false;
            }
            CanvasHandler.keyboard = em.a(52, TextureCache2.j);
            LocEntity.mouseState = MouseInputFactory.create(true, TextureCache2.j, 52);
            if (i != 19611) {
                clearTileGrid();
            }
            om.k = dj.g;
            try {
                if (Ads.r.l != null) {
                    maa.dataFile = new BufferedFile(Ads.r.l, 5200, 0);
                    int index = 0;
                    int step;
                    if (guard) {
                        step = 0;
                    } else {
                        step = 1;
                    }
                    while (true) {
                        if (step != 0) {
                            if (~index <= -33) {
                                AlphaBlitter.b = new BufferedFile(Ads.r.d, 6000, 0);
                                gl.masterIndexStore = new ReferenceTableStore(255, maa.dataFile, AlphaBlitter.b, 500000);
                                jv.uidFile = new BufferedFile(Ads.r.m, 24, 0);
                                Ads.r.l = null;
                                Ads.r.m = null;
                                Ads.r.d = null;
                                Ads.r.h = null;
                                break;
                            }
                            step = 0;
                        } else {
                            TextureCache.slots[index] = new BufferedFile(Ads.r.h[index], 6000, 0);
                            index++;
                            step = 1;
                        }
                    }
                }
            } catch (IOException ioexception) {
                gl.masterIndexStore = null;
                maa.dataFile = null;
                AlphaBlitter.b = null;
                jv.uidFile = null;
            }
            if (da.serverMode != ServerMode.liveMode) {
                hq.f = true;
            }
            if (tf.game0 == m.a) {
                cj.gameName = ia.game0Name.forLanguage(LaunchOptions.language, -90);
                return;
            }
            if (SceneObjects.stellarDawnCache != m.a) {
                return;
            }
            cj.gameName = cg.game1Name.forLanguage(LaunchOptions.language, -125);
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.E(" + i + ')');
        }
    }

    final void runTick(byte b) {
        try {
            l1: {
                if (~fv.o == -3) {
                    try {
                        pollEvents((byte) -28);
                        break l1;
                    } catch (Throwable throwable) {
                        vca.a(throwable, throwable.getMessage() + " (Recovered) " + buildDebugInfo(-110),
                              (byte) 115);
                        SoftwareRasterizer.resetState(7, 0);
                        if (!reentryGuard) {
                            break l1;
                        }
                    }
                }
                pollEvents((byte) -28);
            }
            int check = -114 / ((b - -47) / 40);
            dTicks++;
            return;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "client.C(" + b + ')');
        }
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static int loadTicks;
    static int hTicks;
    static int renderTicks;
    static int dTicks;
    static BoundedCache sharedBuffer = new BoundedCache(43, 3);
    static int initTicks;
    static int cTicks;
    static int shaderCount;
    static int lTicks;
    static int mTicks;
    static int bTicks;
    static int aByteTicks;
    static int aIntTicks;
    static int aPacketTicks;
    static int gTicks;
    static int mainTicks;
    static int worldTicks;
    static int eTicks;
    static int kTicks;
    static int spareTicks;
    static SceneBase[] spriteCache;
    static ObjectCache modelCache = new ObjectCache(10, 6);
    static int defaultLevel = 1;
    static Class clientClass;
    public static boolean reentryGuard;
}
