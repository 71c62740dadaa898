/*
 * Exercises the chat screens inside the running app against the backend that JobTest starts for
 * each test. open() starts MainActivity and waits until the avatar grid has children; current()
 * reads the nav host's primary fragment; model() and rows() reach the view model and adapter list
 * the screen itself uses. Tests act through the UI where they can and call view-model methods
 * directly for registration, paging, history and prompts. They then poll with waitFor because
 * replies arrive asynchronously. backend.received checks what the app sent, and replyNext forces a
 * given server answer.
 */
package com.apps.just4laughs.llama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.apps.just4laughs.R;
import com.apps.just4laughs.databinding.FragmentAvatarsScreenBinding;
import com.apps.just4laughs.host.AppHost;
import com.apps.just4laughs.host.HostMicrophone;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.llama.avatarsScreen.AvatarsScreenFragment;
import com.apps.just4laughs.llama.avatarsScreen.avatarViewModel.AvatarViewModel;
import com.apps.just4laughs.llama.chatScreenFragment.ChatScreenFragment;
import com.apps.just4laughs.llama.chatScreenFragment.adapters.ChatAdapter;
import com.example.kamalgpt.model.Choice;
import com.example.kamalgpt.model.RequestBody;
import com.example.llamabuddy.chatScreenFragment.models.ChatHistoryRequest;
import com.example.llamabuddy.chatScreenFragment.models.ChatRequestModel;
import com.example.llamabuddy.chatScreenFragment.viewModel.MyViewModel;
import com.example.llamabuddy.loginScreen.models.RegisterRequest;
import com.example.llamabuddy.utils.SharedPrefs;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;

/** The chat screens and view models as Hilt builds them, against the chat API of the backend stand-in. */
public class ChatJobTest extends JobTest {

    void open() {
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        host.app.startActivity(new Intent(host.app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The wait ends only once the grid is populated, so later taps by index find their avatar
        // views.
        host.waitFor(() -> host.top() instanceof MainActivity && current() != null
                && ((ViewGroup) host.top().findViewById(R.id.avatar_grid_adapter)).getChildCount() > 0, 3000);
    }

    Fragment current() {
        // The cast assumes MainActivity is on top; the nav host's primary navigation fragment is
        // the destination now shown.
        NavHostFragment nav = (NavHostFragment) ((MainActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.llama_nav_host);
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    <T extends ViewModel> T model(Class<T> type) {
        // A provider on the current fragment returns the instance already stored for that
        // fragment, so the test and the screen share one model. After navigation, the same call
        // reaches the new fragment's model instead.
        return new ViewModelProvider(current()).get(type);
    }

    List<Choice> rows() {
        // The adapter's backing list, so a size check sees rows as soon as the adapter holds them.
        return model(MyViewModel.class).getChatAdapter().getChatList();
    }

    @Test
    public void newUserRegistersOnGoThenChatsByTextAndVoiceAndIsKnownNextTime() {
        // Baseline count: the last assertion expects exactly one more register request, so the
        // second visit, with a stored name, must not register again.
        int registered = backend.received("llamabuddy/auth/register").size();
        open();
        assertEquals(View.VISIBLE, host.find("email_container").getVisibility());
        host.text("name_edit_text", "Sam");
        host.tap("male_profile", 1);
        host.tap("go_button");
        assertTrue(host.waitFor(() -> current() instanceof ChatScreenFragment, 3000));

        host.text("idEdtQuery", "Hello there");
        host.tap("send_button_new");
        // Two rows: the sent message and the reply, whose text quotes the message in double
        // quotes.
        assertTrue(host.waitFor(() -> rows().size() == 2 && rows().get(1).getText().contains("\"Hello there\""), 3000));

        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The bytes the host microphone returns; the last request to the chat endpoint must carry
        // them Base64-encoded without line breaks, with query_type "audio".
        HostMicrophone.sound = new byte[] {1, 2, 3, 4};
        host.hold("record_button", 1500);
        assertTrue(host.waitFor(() -> rows().size() == 4 && rows().get(3).getView_type() == 4, 3000));
        List<JsonObject> asked = backend.received("llamabuddy/chat");
        JsonObject voice = asked.get(asked.size() - 1);
        assertEquals("audio", voice.get("query_type").getAsString());
        assertEquals(Base64.encodeToString(HostMicrophone.sound, Base64.NO_WRAP), voice.get("message").getAsString());
        // After tapping this play_audio instance, the stop control shows while the clip plays.
        // After 1.5 s the play control is shown again, so playback ended on its own.
        host.tap("play_audio", 2);
        assertEquals(View.VISIBLE, host.find("stop_audio").getVisibility());
        host.waitMs(1500);
        assertTrue(host.find("play_audio", 2).isShown());

        host.tap("home_button");
        open();
        // With the name already stored, the avatar screen hides the e-mail field.
        assertEquals(View.GONE, host.top().findViewById(R.id.email_container).getVisibility());
        host.tap("male_profile", 2);
        host.tap("go_button");
        assertTrue(host.waitFor(() -> current() instanceof ChatScreenFragment, 3000));
        assertEquals(registered + 1, backend.received("llamabuddy/auth/register").size());
    }

    @Test
    public void registeredDeviceLogsInAgainThenChatPagesByTimestampAndClears() {
        open();
        AvatarViewModel avatars = model(AvatarViewModel.class);
        // The app's device id makes the second identical register call a duplicate, which the
        // backend answers with 409.
        String device = Settings.Secure.getString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        RegisterRequest kim = new RegisterRequest(null, null, null, null, "", device, null, "Kim", null, null);
        avatars.register(kim, host.app);
        assertTrue(host.waitFor(() -> avatars.getResponseRegister().getValue() != null, 3000));
        assertEquals(201, (int) avatars.getResponseRegister().getValue().getStatus());
        avatars.register(kim, host.app);
        assertTrue(host.waitFor(() -> avatars.getResponseRegister().getValue().getStatus() == 409, 3000));
        assertEquals("User already registered", avatars.getResponseRegister().getValue().getMessage());

        // Data cleared on the phone: the avatar screen's login finds the device and restores the name.
        SharedPrefs prefs = SharedPrefs.Companion.getInstance(host.app);
        String userId = prefs.getUserId();
        // Blanking the stored name and user id acts like wiped app data, so reopening must log in
        // by device and restore both.
        prefs.setNickName("");
        prefs.setUserId("");
        host.tap("back_button");
        open();
        assertTrue(host.waitFor(() -> "Kim".equals(prefs.getNickName()), 3000));
        assertEquals(userId, prefs.getUserId());
        assertEquals(View.GONE, host.top().findViewById(R.id.email_container).getVisibility());

        host.tap("male_profile", 1);
        host.tap("go_button");
        assertTrue(host.waitFor(() -> current() instanceof ChatScreenFragment, 3000));
        MyViewModel chat = model(MyViewModel.class);
        // Eleven exchanges store 22 messages. A 20-message page leaves out the oldest pair,
        // "Message 1" and its reply, which is why the first row is "Message 2" and one more page
        // brings the total to 22.
        for (int i = 1; i <= 11; i++) {
            String text = "Message " + i;
            chat.chatMessage(new ChatRequestModel(userId, "97832", "text", text, "s1", "Kim"), null);
            assertTrue(host.waitFor(() -> chat.getResponse().getValue() != null
                    && chat.getResponse().getValue().getText().contains("\"" + text + "\""), 3000));
        }
        chat.chatHistory(new ChatHistoryRequest("97832", userId, 20, "before", null));
        assertTrue(host.waitFor(() -> rows().size() == 20, 3000));
        assertEquals("Message 2", rows().get(0).getText());
        // The oldest shown row's timestamp must be what the view model keeps as the cursor for
        // paging back.
        assertEquals(rows().get(0).getTimestamp(), (Long) chat.getTimestampBot1());
        // Scrolled to the top, a pull pages back from the oldest shown message: the two older ones come in above.
        for (int i = 0; i < 10 && host.find("recyclerViewGpt").canScrollVertically(-1); i++) host.swipeDown("refreshLayout");
        host.swipeDown("refreshLayout");
        assertTrue(host.waitFor(() -> rows().size() == 22, 3000));
        assertEquals("Message 1", rows().get(0).getText());

        host.tap("clear_chat_button");
        assertTrue(host.waitFor(() -> rows().isEmpty(), 3000));
        chat.messageCount(userId, "97832");
        // The message count arrives as a string, "0" once the chat is cleared.
        assertTrue(host.waitFor(() -> "0".equals(chat.getMsgCount().getValue()), 3000));
    }

    @Test
    public void registerWithoutServerMessageShowsAnErrorAndTheSpinnerHidesOnReturnFromChat() {
        open();
        // A forced reply with a status but no message, which the screen must turn into its generic
        // error text.
        backend.replyNext("llamabuddy/auth/register", "{\"status\":200}");
        host.text("name_edit_text", "Sam");
        host.tap("male_profile", 1);
        host.tap("go_button");
        assertTrue(host.waitFor(() -> host.screen().contains("Something went wrong"), 3000));

        // A known name: back from the chat, the avatar screen's spinner hides again.
        host.tap("back_button");
        SharedPrefs.Companion.getInstance(host.app).setNickName("Sam");
        open();
        host.tap("male_profile", 1);
        host.tap("go_button");
        assertTrue(host.waitFor(() -> current() instanceof ChatScreenFragment, 3000));
        host.back();
        assertTrue(host.waitFor(() -> current() instanceof AvatarsScreenFragment
                && ((FragmentAvatarsScreenBinding) DataBindingUtil.getBinding(current().requireView())).progress.getVisibility() == View.GONE, 3000));
    }

    @Test
    public void registerScreenSendsEmailAndPasswordAndShowsAnErrorWithoutServerMessage() {
        open();
        NavHostFragment.findNavController(current()).navigate(R.id.registerScreenFragment);
        // The short wait lets the register fragment's views exist before they are filled.
        host.waitMs(300);
        ((TextInputLayout) host.find("nickname_edittext")).getEditText().setText("Kim");
        ((TextInputLayout) host.find("email_edittext")).getEditText().setText("kim@example.com");
        ((TextInputLayout) host.find("password_edittext")).getEditText().setText("secret1");
        backend.replyNext("llamabuddy/auth/register", "{\"status\":200}");
        host.tap("register_button");
        assertTrue(host.waitFor(() -> host.screen().contains("Something went wrong"), 3000));
        List<JsonObject> asked = backend.received("llamabuddy/auth/register");
        assertEquals("kim@example.com", asked.get(asked.size() - 1).get("email").getAsString());
        assertEquals("secret1", asked.get(asked.size() - 1).get("password").getAsString());
    }

    @Test
    public void historyEntriesWithoutTextArePostedAndAPromptIsAnswered() {
        open();
        MyViewModel chat = model(MyViewModel.class);
        // A forced page: a user audio entry with no text, then a bot entry at timestamp 4 whose
        // message has surrounding spaces. The first list row must be the bot text trimmed to "Hi",
        // and getTimestampBot3 must hold 4.
        backend.replyNext("llamabuddy/chat/history", "[{\"isUserMessage\":true,\"queryType\":\"audio\",\"timestamp\":5,\"audioMessage\":\"AQID\"},"
                + "{\"isUserMessage\":false,\"message\":\" Hi \",\"queryType\":\"text\",\"timestamp\":4}]");
        chat.chatHistory(new ChatHistoryRequest("97832", "CU1", 20, "before", null));
        assertTrue(host.waitFor(() -> chat.getResponseChatList().getValue() != null, 3000));
        assertEquals("Hi", chat.getResponseChatList().getValue().get(0).getText());
        assertEquals(4L, (long) chat.getTimestampBot3());

        // Goes to the completions endpoint, whose reply text quotes the prompt.
        chat.sendMessage(new RequestBody("Jolly", "Hello there", 50, 0.5f));
        assertTrue(host.waitFor(() -> chat.getResponse().getValue() != null, 3000));
        assertTrue(chat.getResponse().getValue().getText().contains("\"Hello there\""));
    }

    @Test
    public void stoppedClipReleasesItsPlayer() throws Exception {
        open();
        host.text("name_edit_text", "Sam");
        host.tap("male_profile", 1);
        host.tap("go_button");
        assertTrue(host.waitFor(() -> current() instanceof ChatScreenFragment, 3000));
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HostMicrophone.sound = new byte[] {1, 2, 3, 4};
        host.hold("record_button", 1500);
        assertTrue(host.waitFor(() -> rows().size() == 2 && rows().get(1).getView_type() == 4, 3000));
        // The adapter's private player field, read by reflection after the tap that starts
        // playback, so the test keeps that instance to inspect after stopping.
        Field player = AppHost.field(ChatAdapter.class, "mediaPlayer");
        host.tap("play_audio", 2);
        MediaPlayer played = (MediaPlayer) player.get(model(MyViewModel.class).getChatAdapter());
        host.tap("stop_audio");
        // ShadowMediaPlayer enters END only on release(), so the stop control must release the
        // player, not merely stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
    }
}
