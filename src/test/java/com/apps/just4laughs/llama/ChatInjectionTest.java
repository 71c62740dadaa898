package com.apps.just4laughs.llama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.apps.just4laughs.R;
import com.apps.just4laughs.llama.chatScreenFragment.ChatScreenFragment;
import com.example.llamabuddy.chatScreenFragment.viewModel.MyViewModel;
import com.example.llamabuddy.utils.SharedPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * C1/C7: the Hilt graph injects the chat screen and builds its view model with the Retrofit
 * service of ApiModule, whose base URL follows the just4laughs.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInjectionTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(exchange.getRequestMethod() + " " + uri);
            String body = uri.contains("messages_count") ? "{\"count\":\"7\"}"
                    : uri.contains("history") ? "[]" : "{\"bots\":[]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("just4laughs.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("just4laughs.server");
    }

    @Test
    public void chatScreenIsInjectedAndItsViewModelCallsTheApiModuleService() throws Exception {
        SharedPrefs prefs = SharedPrefs.Companion.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId("u1");
        prefs.setNickName("Sam");
        prefs.setSelectedAvatar("{\"id\":\"97832\",\"name\":\"Buddy\"}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.llama_nav_host);
        host.getNavController().navigate(R.id.action_avatarsScreenFragment_to_chatScreenFragment);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment current = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(current instanceof ChatScreenFragment);
        ChatScreenFragment chat = (ChatScreenFragment) current;
        assertNotNull(chat.gson);

        MyViewModel viewModel = new ViewModelProvider(chat).get(MyViewModel.class);
        for (int i = 0; i < 250 && viewModel.getMsgCount().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("7", viewModel.getMsgCount().getValue());
        assertTrue(requests.toString(), requests.contains("GET /llamabuddy/chat/messages_count?bot_id=97832&user_id=u1"));
    }
}
