/*
 * Builds a temporary tutorials folder holding one video and a Tutorials.xml that names it, then
 * points the tutorials.path property at that folder. It runs the Tutorial action and waits for a
 * player frame titled after the tutorial. The property is restored in finally, even when the wait
 * or the assertion fails.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.video.ui.Prinonex_FX_Player_Frame;
import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class XFEM_TutorialActionTest {

    /** Help > Tutorials lists the videos of the tutorials folder's Tutorials.xml and plays the first. */
    @Test
    public void playsFirstTutorialOfTheFolder() throws Exception {
        File folder = Files.createTempDirectory("tutorials").toFile();
        // The resource is resolved relative to this class's package. If it is missing, the stream
        // is null and Files.copy fails.
        try (InputStream video = getClass().getResourceAsStream("tutorial.mp4")) {
            Files.copy(video, new File(folder, "intro.mp4").toPath());
        }
        Files.write(new File(folder, "Tutorials.xml").toPath(),
                "<Tutorials><Tutorial name=\"Getting Started\" file=\"intro.mp4\"/></Tutorials>".getBytes(StandardCharsets.UTF_8));
        String old = PrinonexAppUtilities.getProperty("tutorials.path");
        PrinonexAppUtilities.setProperty("tutorials.path", folder.getAbsolutePath());
        try {
            SystemAction.get(XFEM_TutorialAction.class).performAction();
            Frame player = UiDriver.waitFor(() -> {
                for (Frame frame : Frame.getFrames()) {
                    // Frames are matched by both type and title prefix, so only a player showing a
                    // tutorial counts and other frames are ignored.
                    if (frame instanceof Prinonex_FX_Player_Frame && frame.getTitle().startsWith("Tutorials - ")) {
                        return frame;
                    }
                }
                return null;
            });
            assertEquals("Tutorials - Getting Started", player.getTitle());
            SwingUtilities.invokeAndWait(() -> player.setVisible(false));
        } finally {
            PrinonexAppUtilities.setProperty("tutorials.path", old);
        }
    }
}
