package redpacket;

/**
 * A red-packet theme: its id and the images of its x4..x7 slots (packet and logo, open and
 * closed).
 */
public class RedPacketTheme {
    private int id;
    private Urls url = new Urls();

    public int getId() {
        return id;
    }

    public Urls getUrl() {
        return url;
    }

    /** The image URLs of a theme. */
    public static class Urls {
        private String x4;
        private String x5;
        private String x6;
        private String x7;

        public String getX4() {
            return x4;
        }

        public String getX5() {
            return x5;
        }

        public String getX6() {
            return x6;
        }

        public String getX7() {
            return x7;
        }
    }
}
