/*
 * Publishes a captcha page, a bridge script and a second script on the test sign-up server, points
 * CaptchaConfig at them, and checks what CaptchaHtmlResourceManager serves. With local load off,
 * prepareForLoad gives back the server's URL trimmed; with it on, it gives a virtual page URL and
 * the files are later served from a local cache that openCachedFile reads. Configuring a new
 * version hides the old copy until prefetchIfNeeded fetches the new one, and a file whose content
 * does not match its configured hash is not served.
 */
package app.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import app.start.AppTest;
import app.start.StartApp;
import config.CaptchaConfig;

public class CaptchaHtmlResourceManagerTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CaptchaHtmlResourceManager manager = CaptchaHtmlResourceManager.INSTANCE;

    private CaptchaConfig.ResourceConfig publish(String path, String text) {
        Map<String, String> file = server.signup.publish(path, text);
        // Pairs the published file's URL with its sha256, as the config carries them.
        return new CaptchaConfig.ResourceConfig(file.get("url"), file.get("sha256"));
    }

    /** Publishes the provider's three files at the version and makes them its local-load config. */
    private void configure(String provider, String version, String page, boolean tamper) {
        // Each provider and version gets its own directory, so a new version's files have new
        // URLs.
        String dir = provider + "/" + version + "/";
        CaptchaConfig.ResourceConfig bridge = publish(dir + "bridge.js", "var b = 1;");
        if (tamper) {
            // Tampering keeps bridge.js's URL but gives the hash of other content, so the
            // downloaded bytes cannot match it.
            bridge = new CaptchaConfig.ResourceConfig(bridge.getUrl(), publish(dir + "other.js", "var b = 2;").getSha256());
        }
        // true turns local load on; the page, bridge and script follow in the order ProviderConfig
        // takes them.
        CaptchaConfig.INSTANCE.updateCaptcha(true, provider, new CaptchaConfig.ProviderConfig(version,
                publish(dir + "page.html", page), bridge, publish(dir + "qweb.js", "var q;")));
    }

    private String cached(String provider, String path) throws IOException {
        File file = manager.openCachedFile(context, provider, path);
        // Null when the manager has no file to serve at that path.
        return file == null ? null : new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void withoutLocalLoadThePageComesFromTheServersUrl() {
        CaptchaConfig.INSTANCE.updateCaptcha(false, "recaptcha", null);
        // The spaces around the URL are trimmed off.
        assertEquals("https://captcha.example/page", manager.prepareForLoad(context, "recaptcha", " https://captcha.example/page "));
    }

    @Test
    public void aDownloadedPageIsServedFromItsLocalCopyAndNothingOutsideIt() throws IOException {
        configure("turnstile", "1", "<html>v1</html>", false);
        // The empty remote URL is not used; the local copy appears later, hence the wait.
        assertEquals(VirtualPageUrls.INSTANCE.buildVirtualPageUrl("turnstile"), manager.prepareForLoad(context, "turnstile", ""));
        StartApp.waitFor(() -> manager.openCachedFile(context, "turnstile", "captcha_turnstile.html") != null);
        assertEquals("<html>v1</html>", cached("turnstile", "captcha_turnstile.html"));
        // The bridge is served under js/AKCBridge.js, not under its published name.
        assertEquals("var b = 1;", cached("turnstile", "js/AKCBridge.js"));
        // A path that climbs out of the provider's directory gets nothing.
        assertNull(cached("turnstile", "../turnstile_tmp/captcha_turnstile.html"));

        // a new version: the old copy is not served, the new one is once downloaded
        configure("turnstile", "2", "<html>v2</html>", false);
        assertNull(cached("turnstile", "captcha_turnstile.html"));
        // Fetches the version that is now configured.
        manager.prefetchIfNeeded(context, "turnstile");
        StartApp.waitFor(() -> manager.openCachedFile(context, "turnstile", "captcha_turnstile.html") != null);
        assertEquals("<html>v2</html>", cached("turnstile", "captcha_turnstile.html"));
    }

    @Test
    public void aFileWhoseHashDiffersIsNeverServed() {
        configure("recaptcha", "1", "<html>r</html>", true);
        manager.prefetchIfNeeded(context, "recaptcha");
        // downloads run one after another: once this one is served, the tampered one has ended
        configure("turnstile", "1", "<html>t</html>", false);
        manager.prefetchIfNeeded(context, "turnstile");
        StartApp.waitFor(() -> manager.openCachedFile(context, "turnstile", "captcha_turnstile.html") != null);
        // The tampered provider's page was never served, even after its download ended.
        assertNull(manager.openCachedFile(context, "recaptcha", "captcha_recaptcha.html"));
    }
}
