/*
 * Turns Firebase Cloud Messaging pushes into system notifications that open MainActivity with the
 * message's id. onMessageReceived checks the notification preference, parses a nested JSON "data"
 * entry into the car_id, title and message fields, and builds a one-shot PendingIntent. It makes
 * sure the channel exists on API 26 and later, then posts the notification. onNewToken passes
 * refreshed tokens to SendToken. The inner CustomTask reads the same three fields from an Intent's
 * "data" extra on a background thread and stores them with a timestamp through PrefUtils, writing
 * the same instance fields as the outer class.
 */
package torrotix.app.com.wholesaletrader.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import torrotix.app.com.wholesaletrader.MainActivity;
import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.data.SendToken;
import torrotix.app.com.wholesaletrader.caoogle.singleton.NotificationID;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;

    public class FirebaseMessagingServiceClass extends FirebaseMessagingService {
        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            // Only show notifications when they are enabled in the preferences
            if (PrefUtils.getNotiStatus(getApplicationContext())) {
                try {
                    // Wrapping the string map in a JSONObject lets getString throw JSONException
                    // for a missing key, so every failure ends in the single catch below.
                    Map<String, String> data = remoteMessage.getData();
                    JSONObject jsonObject = new JSONObject(data);
                    // The "data" entry holds a JSON string of its own, so it is parsed a second
                    // time. If it or any key is missing, no notification is shown.
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    Log.i("JSON_OBJECT", jsonObject.toString());
                    // The fields are overwritten one at a time. If "message" parses but "id" is
                    // missing, message already holds the new text when the method returns.
                    message = dataObject.getString("message");
                    car_id = dataObject.getString("id");
                    title = dataObject.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning here means no notification is built from partial or stale fields.
                    return;
                }
                String channelId = getString(R.string.default_notification_channel_id);

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // car_id is the id this message carries.
                intent.putExtra("id", car_id);
                // The request code comes from the current time truncated to int, so each message
                // gets its own PendingIntent instead of reusing an earlier one with an old "id"
                // extra. FLAG_IMMUTABLE is required when targeting API 31 and later.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(),
                        intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.wholesaletraders_icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //if API level is 26 or more
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and later the channel must exist before notify, or the
                    // notification is dropped. Creating a channel with an existing id leaves that
                    // channel's settings unchanged.
                    NotificationChannel nChannel = new NotificationChannel(channelId, "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    nManager.createNotificationChannel(nChannel);
                }
                // A repeated id would replace the earlier notification rather than add a new one.
                nManager.notify(NotificationID.getID(), notificationBuilder.build());
            }
        }

        /**
         * These fields keep their values between messages. title starts as "Caroogle" and message
         * and car_id start empty.
         */
        String  car_id = "";
        String message = "";
        String  title = "Caroogle";
        PendingIntent pendingIntent;

        @Override
        public void onNewToken(String token) {
            // Called whenever Firebase issues or rotates the registration token.
            sendRegistrationToServer(token);
        }

        private void sendRegistrationToServer(String token) {
            SendToken.setToken(token,getApplicationContext());
        }

        private class CustomTask extends AsyncTask<Void, Void, String> {
            Intent intent;
            public CustomTask(Intent intent) {
                this.intent = intent;
            }
            @Override
            protected String doInBackground(Void... voids) {
                if (intent.getExtras() != null) {
                    String value = intent.getExtras().getString("data");
                    if (value != null) {
                        try {
                            JSONObject jObject = new JSONObject(value);
                            // A missing "id", "title" or "message" throws and lands in the catch,
                            // so nothing is stored.
                            if (jObject.getString("id") != null) {
                                car_id = jObject.getString("id");
                                title = jObject.getString("title");
                                message = jObject.getString("message");
                                Calendar calender = Calendar.getInstance();
                                // The pattern gives the day, the full month name, the year and
                                // 24-hour time, with a trailing space.
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "dd-MMMM-yyyy HH:mm ");
                                String dateString = dateFormat.format(calender.getTime());
                                PrefUtils.addNotification(getApplicationContext(), car_id,title,message,dateString);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If nothing was parsed, this returns whatever car_id held before, possibly the
                // last pushed id.
                return car_id;
            }

            @Override
            protected void onPostExecute(String s) {
            }
        }
    }
