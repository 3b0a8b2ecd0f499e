import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * The loading job: client.main against the update-server stand-in in stubs/, on the data set
 * shipped there, runs every loading stage to the end.
 */
public class LoadingTest {

    /**
     * Starts the update-server stand-in on a free world id, serving stubs/updatedata, and gives
     * that id; revision is the hello revision it accepts.
     */
    static String startUpdateServer(String revision) throws IOException {
        // Each attempt picks a new id; an IOException is taken as that id being busy, and the 52nd
        // failure is rethrown.
        for (int attempt = 0;; attempt++) {
            // Ids range from 1000 to 8999.
            String id = String.valueOf(1000 + (int) (Math.random() * 8000));
            try {
                updateserver.UpdateServer.main(new String[] {id, "stubs/updatedata", revision});
                return id;
            } catch (IOException busy) {
                if (attempt > 50) {
                    throw busy;
                }
            }
        }
    }

    /**
     * Polls every 10 ms until the condition holds or millis have passed, and returns either way,
     * so callers must assert the condition afterwards.
     */
    static void await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /**
     * Job: from client.main, loading passes every stage, makes the software toolkit and on it
     * the three core fonts from the stand-in's font and sprite archives on the way, and at its
     * end hands over to session 2.
     */
    @Test
    public void mainLoadsEveryStage() throws Exception {
        try (StartTest.Harness harness = new StartTest.Harness()) {
            String id = startUpdateServer("606");

            client.main(new String[] {id, id, id, "live", "english", "game0"});
            // Loading can take a while; 60 seconds before the assertions run regardless.
            await(() -> ConnectionCounter.pendingSession == 2, 60000);

            assertEquals(2, ConnectionCounter.pendingSession);
            assertEquals(200, le.loadStage);
            assertTrue(jv.toolkit instanceof SoftwareRenderer);
            assertNotNull(NodeCache.pool);
            assertSame(TextFormatter.font, NodeCache.pool.metrics);
            assertNotNull(UnderlayLoader.batch);
            assertSame(ClientCounter.font, UnderlayLoader.batch.metrics);
            assertNotNull(Game.batch);
            assertSame(ClientFlags.font, Game.batch.metrics);

            // A toolkit switch makes the core fonts again at once, as SoftwareRasterizer.resetState
            // does: the archives keep the groups they were given.
            Batch before = Game.batch;
            // Runs with the toolkit and archives that loading left behind, so no new fetch is
            // needed.
            SpriteLoader.load(rw.spriteArchive, td.fontArchive, jv.toolkit, (byte) -91);
            assertNotNull(Game.batch);
            // A new batch object, not the old one, shows the fonts were built again rather than
            // kept.
            assertTrue(Game.batch != before);
            assertFalse(harness.err(), harness.err().contains("Error"));
        }
    }
}
