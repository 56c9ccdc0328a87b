/*
 * Lets the user turn push notifications on or off with one switch whose state is kept through
 * PrefUtils. Turning it on subscribes to the "news" Firebase topic and, once a registration token
 * exists, hands that token to SendToken and sends it along with the saved email. Turning it off
 * runs DeleteTokenTask, which deletes the Firebase instance ID on a background thread and then
 * requests a token again on the main thread.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.data.SendToken;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;

public class SettingsFragment extends Fragment {

    /**
     * The switch of this fragment's view.
     */
    public SwitchCompat notiSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notiSwitch = (SwitchCompat) view.findViewById(R.id.noti_switch);
        // The stored status is applied before the listener is attached, so showing it does not
        // re-save the choice or re-subscribe.
        notiSwitch.setChecked(PrefUtils.getNotiStatus(getContext()));

        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved first, since SendToken reads it to decide what token to
                // send; it stays saved even if subscribing throws or the token deletion fails.
                PrefUtils.saveNotiStatus(getContext(), isChecked);
                if (isChecked) {
                    // SUBSCRIBE
                    try {

                        FirebaseMessaging.getInstance().subscribeToTopic("news");
                        // getToken returns null until Firebase has issued a token, and in that
                        // case nothing is sent here.
                        String token = FirebaseInstanceId.getInstance().getToken();

                        if (token != null) {
                            Log.d("MainActivity:Firebase", "Token received");
                            // The token is handed to SendToken first, because sendTokenToserver
                            // receives only the saved email.
                            SendToken.setToken(token, getActivity());
                            SendToken.sendTokenToserver(PrefUtils.getEmail(getContext()));
                        }
                    } catch (Exception e) {

                    }

                } else {
                    // UNSUBSCRIBE
                    new DeleteTokenTask().execute();

                }
            }
        });

    }

    /**
     * Being static, the task holds no reference to the fragment and can finish after the fragment
     * is gone.
     */
    public static class DeleteTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // deleteInstanceId blocks on network I/O, which is why it runs in doInBackground and
            // not on the main thread.
            try {
                // Deletes the FCM token
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                // A failed deletion is only logged, and the saved status stays off.
                Log.d("Exception", "Exception deleting token", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after the deletion. Requesting a token makes Firebase start
            // generating a new instance ID, and the returned value is discarded.
            FirebaseInstanceId.getInstance().getToken();
        }
    }
}
