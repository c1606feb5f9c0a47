/*
 * Swing frame that embeds a JavaFX scene to play tutorial videos listed in an XML index. Scene
 * building, list filling and playback all run on the JavaFX thread through Platform.runLater,
 * while title changes go back to the Swing thread with SwingUtilities.invokeLater. The caller sets
 * the tutorial folder and the index file, then calls loadProductVideos. The index is read on the
 * calling thread and the list is filled; selecting an entry disposes the previous MediaPlayer and
 * starts a new one. Closing the window only hides it and pauses playback.
 */
package com.prinonex.video.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The tutorial player: the videos listed in Tutorials.xml (elements with a "file" attribute,
 * relative to the tutorial folder, and a "name" or "title") on the left, the chosen one playing
 * on the right.
 */
public class Prinonex_FX_Player_Frame extends JFrame {

    private static final Logger LOG = Logger.getLogger(Prinonex_FX_Player_Frame.class.getName());

    /**
     * Created as a field so the JavaFX toolkit is started before the constructor calls
     * Platform.runLater, which needs a running toolkit.
     */
    private final JFXPanel fxPanel = new JFXPanel();
    private String tutorialHomeDir;
    private File videoFile;
    /**
     * Current player, only touched on the JavaFX thread; null while nothing is loaded.
     */
    private MediaPlayer player;
    private MediaView mediaView;
    private Label statusLabel;
    private ListView<Tutorial> listView;

    public Prinonex_FX_Player_Frame() {
        super("Tutorials");
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        getContentPane().add(fxPanel);
        // Without this the JavaFX runtime could shut down once its last window closes, and later
        // runLater calls would not run when the frame is shown again.
        Platform.setImplicitExit(false);
        // The scene is built on the JavaFX thread; the fields it sets stay null until that task
        // has run.
        Platform.runLater(this::_createScene);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                // MediaPlayer belongs to the JavaFX thread, so the pause is posted there; the
                // player is kept, so Play can resume it once the frame is shown again.
                Platform.runLater(() -> {
                    if (player != null) {
                        player.pause();
                    }
                });
            }
        });
    }

    /** The folder holding Tutorials.xml and the videos. */
    public void setTutorialHomeDir(String tutorialHomeDir) {
        // When left null, videos are resolved against the folder of the index file.
        this.tutorialHomeDir = tutorialHomeDir;
    }

    /** The Tutorials.xml index file. */
    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    /** Reads Tutorials.xml, lists its videos and plays the first one. */
    public void loadProductVideos() {
        // Parsing happens on the caller's thread; only the finished list is handed to the JavaFX
        // thread.
        final List<Tutorial> tutorials = _readTutorials();
        Platform.runLater(() -> {
            // Builds the scene here if it does not exist yet; _createScene returns at once when it
            // does, so the call is harmless either way.
            if (listView == null) {
                _createScene();
            }
            listView.getItems().setAll(tutorials);
            if (tutorials.isEmpty()) {
                statusLabel.setText("No tutorial videos are listed in " + videoFile);
            } else {
                // Selecting the first entry fires the selection listener, which starts playing it.
                listView.getSelectionModel().select(0);
            }
        });
    }

    private List<Tutorial> _readTutorials() {
        List<Tutorial> tutorials = new ArrayList<>();
        // A missing index, or a path that names a folder, yields an empty list and the "No
        // tutorial videos" message.
        if (videoFile == null || !videoFile.isFile()) {
            return tutorials;
        }
        File home = tutorialHomeDir != null ? new File(tutorialHomeDir) : videoFile.getParentFile();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(videoFile);
            // "*" matches every element in document order, so any element with a non-empty file
            // attribute is a tutorial however deeply it is nested, and the list follows the order
            // of the file.
            NodeList nodes = doc.getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String file = e.getAttribute("file");
                if (file.isEmpty()) {
                    continue;
                }
                // The label is name, else title, else the file value itself; for example an
                // element with only file="intro.mp4" is listed as "intro.mp4" and resolved to
                // intro.mp4 inside the home folder.
                String title = !e.getAttribute("name").isEmpty() ? e.getAttribute("name")
                        : !e.getAttribute("title").isEmpty() ? e.getAttribute("title") : file;
                File video = new File(file).isAbsolute() ? new File(file) : new File(home, file);
                tutorials.add(new Tutorial(title, video));
            }
        } catch (Exception ex) {
            // Errors are logged and whatever was collected so far is returned, so an index that
            // fails to parse lists nothing.
            LOG.log(Level.WARNING, "Tutorials.xml not readable: " + videoFile, ex);
        }
        return tutorials;
    }

    private void _createScene() {
        // Guards against building a second scene when loadProductVideos also calls this method.
        if (listView != null) {
            return;
        }
        listView = new ListView<>();
        listView.setPrefWidth(240);
        mediaView = new MediaView();
        mediaView.setPreserveRatio(true);
        statusLabel = new Label();
        StackPane videoPane = new StackPane(mediaView);
        videoPane.setStyle("-fx-background-color: black;");
        // Binding the fit size to the pane scales the video with the window, while preserveRatio
        // keeps its proportions.
        mediaView.fitWidthProperty().bind(videoPane.widthProperty());
        mediaView.fitHeightProperty().bind(videoPane.heightProperty());

        Button play = new Button("Play");
        // Each button acts on whichever player is current and does nothing before a video is
        // loaded.
        play.setOnAction(e -> {
            if (player != null) {
                player.play();
            }
        });
        Button pause = new Button("Pause");
        pause.setOnAction(e -> {
            if (player != null) {
                player.pause();
            }
        });
        Button stop = new Button("Stop");
        stop.setOnAction(e -> {
            if (player != null) {
                player.stop();
            }
        });
        HBox controls = new HBox(8, play, pause, stop, statusLabel);
        controls.setAlignment(Pos.CENTER_LEFT);
        controls.setPadding(new Insets(6));

        // Every selection change switches playback to the new entry; a cleared selection passes
        // null, which only disposes the old player.
        listView.getSelectionModel().selectedItemProperty().addListener((obs, old, tutorial) -> _play(tutorial));

        BorderPane root = new BorderPane();
        root.setLeft(listView);
        root.setCenter(videoPane);
        root.setBottom(controls);
        fxPanel.setScene(new Scene(root));
    }

    private void _play(Tutorial tutorial) {
        // The previous player is disposed before a new one is made, releasing its media, and the
        // frame title goes back to "Tutorials" on the Swing thread.
        if (player != null) {
            player.dispose();
            player = null;
            SwingUtilities.invokeLater(() -> setTitle("Tutorials"));
        }
        if (tutorial == null) {
            return;
        }
        if (!tutorial.file.isFile()) {
            statusLabel.setText("Video not found: " + tutorial.file.getName());
            return;
        }
        try {
            // Media rejects unsupported or unreadable files with a runtime exception, caught
            // below; errors raised later while the media loads arrive through setOnError.
            player = new MediaPlayer(new Media(tutorial.file.toURI().toString()));
            player.setOnError(() -> statusLabel.setText("Cannot play " + tutorial.file.getName()));
            mediaView.setMediaPlayer(player);
            statusLabel.setText(tutorial.title);
            // The title names the tutorial only once playback has actually started.
            player.setOnPlaying(() -> SwingUtilities.invokeLater(() -> setTitle("Tutorials - " + tutorial.title)));
            player.play();
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot play " + tutorial.file, ex);
            statusLabel.setText("Cannot play " + tutorial.file.getName());
        }
    }

    /**
     * List entry pairing the shown title with the resolved video file; toString supplies the text
     * the ListView's default cells display.
     */
    private static final class Tutorial {

        final String title;
        final File file;

        Tutorial(String title, File file) {
            this.title = title;
            this.file = file;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
