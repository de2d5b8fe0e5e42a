// Part of the IM server stand-in (see ImServer): the plain pages of the app's server that the app
// shows in its web screen: features, terms of service, privacy policy, the youth-mode terms and the
// desktop client's download page.
package imserver;

public class PageRoutes {
    void register(ImServer server) {
        page(server, "features", "Features");
        page(server, "terms/service", "Terms of service");
        page(server, "terms/privacy", "Privacy policy");
        page(server, "terms/youth_mode", "Youth mode terms");
        page(server, "download/desktop", "Desktop client download");
    }

    private static void page(ImServer server, String path, String title) {
        server.page(path, "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>");
    }
}
