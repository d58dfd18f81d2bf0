package com.alrarix.Udiya_Matrimony;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrarix.Udiya_Matrimony.HomePagepackage.HomePageActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the launcher, waiting for the app's AsyncTasks, pick lists, the network, the stand-in's outbox. */
public abstract class AppTest {

    /** Runs the main looper until the condition holds; the app's AsyncTasks work on real threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    public static HomePageActivity launcher() {
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Clicks row i of the launcher's list. */
    public static HomePageActivity open(int i) {
        HomePageActivity home = launcher();
        ListView list = home.findViewById(R.id.homeList);
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks a view that opens a pick list and returns the list. */
    public static ListView pickList(View opener) {
        opener.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.popupWindowSmsList);
    }

    public static void pick(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(item + " not in the list");
    }

    /** The last 4-digit code that the stand-in backend sent by SMS to this mobile. */
    public static String lastCodeSentTo(String mobile) throws Exception {
        List<String> lines = Files.readAllLines(Path.of("target/stub/outbox.txt"));
        String code = null;
        for (String line : lines) {
            Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": (\\d{4})").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    public static String outbox() throws Exception {
        return Files.readString(Path.of("target/stub/outbox.txt"));
    }

    /**
     * While open, it is the JVM's ProxySelector: it notes the address of each http(s) request that the app makes, and sends
     * those to the given pages (e.g. "caste.php") to a proxy that hangs up at once, so that they fail.
     */
    public static class Network extends ProxySelector implements AutoCloseable {
        public final List<URI> requests = new CopyOnWriteArrayList<>();
        private final ProxySelector before = ProxySelector.getDefault();
        private final ServerSocket hangUp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final List<String> failing;

        public Network(String... failingPages) throws IOException {
            failing = Arrays.asList(failingPages);
            Thread proxy = new Thread(() -> {
                while (!hangUp.isClosed()) {
                    try {
                        hangUp.accept().close();
                    } catch (IOException closed) {
                        // the test is over
                    }
                }
            });
            proxy.setDaemon(true);
            proxy.start();
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            if (uri.getScheme().startsWith("http")) {
                requests.add(uri);      // not the sockets that those requests open
            }
            String path = String.valueOf(uri.getPath());
            return failing.contains(path.substring(path.lastIndexOf('/') + 1))
                    ? List.of(new Proxy(Proxy.Type.HTTP, hangUp.getLocalSocketAddress())) : List.of(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress proxy, IOException e) {
        }

        @Override
        public void close() throws IOException {
            ProxySelector.setDefault(before);
            hangUp.close();
        }
    }
}
