package com.prinonex.xkria.views;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The settings of a view template: what a well window's log master panel shows. Templates are
 * read from serialized template files and stored in the project as XML; the stored views of a
 * wellbore use the same form (dataset Settings of the view).
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_MasterPanel_Settings implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "track")
    private ArrayList<TrackSettings> tracks = new ArrayList<TrackSettings>();

    public XKria_MasterPanel_Settings() {
    }

    /**
     * The tracks from left to right; never null.
     */
    public List<TrackSettings> getTracks() {
        if (tracks == null) {
            tracks = new ArrayList<TrackSettings>();
        }
        return tracks;
    }

    /**
     * One track: the class and module type that built it (module tracks), the logs it shows (by
     * stored log ID, or by log name in a template), its width and the colours of its curves.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class TrackSettings implements Serializable {

        private static final long serialVersionUID = 1L;

        @XmlAttribute
        private String className;
        @XmlAttribute
        private String type;
        @XmlAttribute
        private int width;
        @XmlElement(name = "log")
        private ArrayList<LogSettings> logs = new ArrayList<LogSettings>();

        public TrackSettings() {
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * The curves of the track in order; never null.
         */
        public List<LogSettings> getLogs() {
            if (logs == null) {
                logs = new ArrayList<LogSettings>();
            }
            return logs;
        }
    }

    /**
     * One curve of a track: stored log ID (null for module results), name and colour (#rrggbb).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class LogSettings implements Serializable {

        private static final long serialVersionUID = 1L;

        @XmlAttribute
        private String id;
        @XmlAttribute
        private String name;
        @XmlAttribute
        private String color;

        public LogSettings() {
        }

        public LogSettings(String id, String name, String color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
