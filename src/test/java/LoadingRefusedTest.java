import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The loading job's refusal: an update server that finds the client out of date. */
public class LoadingRefusedTest {

    /**
     * Error path: a hello refused with code 6 (the stand-in expects another revision) is retried,
     * then reported as js5connect_outofdate, and the client gives up (session 13).
     */
    @Test
    public void refusedHelloReportsOutOfDate() throws Exception {
        try (StartTest.Harness harness = new StartTest.Harness()) {
            // The server is told to accept only revision 605, so the hello that succeeds in
            // mainLoadsEveryStage with 606 is refused here.
            String id = LoadingTest.startUpdateServer("605");

            client.main(new String[] {id, id, id, "live", "english", "game0"});
            // await never fails by itself; if 30 seconds pass, the assertions below report it.
            LoadingTest.await(() -> ConnectionCounter.pendingSession == 13, 30000);

            assertEquals(13, ConnectionCounter.pendingSession);
            assertEquals(6, jm.archiveFetcher.errorState);
            assertTrue(harness.err(), harness.err().contains("Error: js5connect_outofdate"));
            assertEquals(20, le.loadStage);
        }
    }
}
