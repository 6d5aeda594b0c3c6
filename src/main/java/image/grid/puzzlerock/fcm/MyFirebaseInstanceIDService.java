/*
 * Receives push messages and turns them into system notifications, in two forms chosen by the data
 * value message. A chat message gets a plain notification on the msg channel. It is skipped when
 * the user is on a game, game-over or chat screen with the same sender. A game challenge gets a
 * notification on the challenge channel with a picture downloaded from the notification's image
 * URL. Each notification opens SplashScreenActivity with the payload copied into extras, and is
 * posted only when the data value receiver matches the stored customer id; the application object
 * supplies the on-screen activity that decides chat suppression.
 */
package image.grid.puzzlerock.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import image.grid.puzzlerock.GameOverActivity;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.SplashScreenActivity;
import image.grid.puzzlerock.chat.ChatActivity;
import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.play.NewPlayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    protected App mMyApp;
    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                RemoteMessage.Builder builder = new RemoteMessage.Builder("MessagingService");
                for (String key : intent.getExtras().keySet()) {
                    // toString() means every extra reaches the data map as text, whatever its
                    // original type.
                    builder.addData(key, intent.getExtras().get(key).toString());
                }
                onMessageReceived(builder.build());
            } else {
                super.handleIntent(intent);
            }
        } catch (Exception e) {
            super.handleIntent(intent);
        }
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        mMyApp = (App)this.getApplicationContext();
        remoteMessage.getData().size();
    // Nothing is shown unless a non-empty customer id is stored.
    if (BaseActivity.getCustomerid(MyFirebaseInstanceIDService.this).length()>0){
        String notificationBody = remoteMessage.getNotification().getBody();
        String notificationTitle = remoteMessage.getNotification().getTitle();
        String notificationkind = remoteMessage.getData().get("message");
        // A value equal to "message", in any letter case, means a chat message; any other value is
        // treated as a challenge.
        if (notificationkind.equalsIgnoreCase("message")){
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Uri uriSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.newmsg);
            int importance = 0;
            // Notification channels exist only from API 26. Once a channel id exists, later calls
            // keep its original sound and importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("msg", "Editor's Choice App", importance);
                mChannel.setSound(uriSound, audioAttributes);

                // Configure the notification channel.
                mChannel.setDescription("Best Puzzle Game");

                mChannel.enableLights(true);
                mChannel.setSound(uriSound, audioAttributes);

                notificationManager.createNotificationChannel(mChannel);
            }
            String senderid = remoteMessage.getData().get("sender");

            // If the application object reports no current activity, no chat notification is
            // posted.
            if (mMyApp.getCurrentActivity() !=null){

                // Screens are matched by the suffix of the activity's local class name. On each of
                // the three named screens, the notification is skipped when the sender is the
                // person already shown there.
                if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("NewPlayActivity")){

                    if (!senderid.equalsIgnoreCase(NewPlayActivity.otherplayerID)){
                        Intent intent = new Intent(MyFirebaseInstanceIDService.this, SplashScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("senderid",senderid);
                        intent.putExtra("message",notificationkind);
                        // Request code 1 is shared by every chat notification, so each one updates
                        // the extras that carry the sender and kind to SplashScreenActivity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseInstanceIDService.this, "msg");
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        Notification notification = notificationBuilder.setAutoCancel(true).setContentText(notificationBody)
                                .setContentTitle(notificationTitle)
                                .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).build();
                        String receiver = remoteMessage.getData().get("receiver");
                        // The notification id is the sender id parsed as an int, so a new message
                        // from the same sender replaces that sender's earlier one. For example,
                        // sender "42" always uses id 42; a non-numeric id throws
                        // NumberFormatException.
                        if (receiver.equalsIgnoreCase(BaseActivity.getCustomerid(MyFirebaseInstanceIDService.this)))
                            notificationManager.notify(Integer.parseInt(senderid), notification);
                    }
                }else if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("GameOverActivity")){
                    if (!GameOverActivity.otherplayerID.equalsIgnoreCase(senderid)){
                        Intent intent = new Intent(MyFirebaseInstanceIDService.this, SplashScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("senderid",senderid);
                        intent.putExtra("message",notificationkind);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseInstanceIDService.this, "msg");
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        Notification notification = notificationBuilder.setAutoCancel(true).setContentText(notificationBody)
                                .setContentTitle(notificationTitle)
                                .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).build();
                        String receiver = remoteMessage.getData().get("receiver");
                        if (receiver.equalsIgnoreCase(BaseActivity.getCustomerid(MyFirebaseInstanceIDService.this)))
                            notificationManager.notify(Integer.parseInt(senderid), notification);
                    }
                }else if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("ChatActivity")){
                    if (!ChatActivity.otherplayerid.equalsIgnoreCase(senderid)){
                        Intent intent = new Intent(MyFirebaseInstanceIDService.this, SplashScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("senderid",senderid);
                        intent.putExtra("message",notificationkind);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseInstanceIDService.this, "msg");
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        Notification notification = notificationBuilder.setAutoCancel(true).setContentText(notificationBody)
                                .setContentTitle(notificationTitle)
                                .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).build();
                        String receiver = remoteMessage.getData().get("receiver");
                        if (receiver.equalsIgnoreCase(BaseActivity.getCustomerid(MyFirebaseInstanceIDService.this)))
                            notificationManager.notify(Integer.parseInt(senderid), notification);
                    }
                }else{
                    Intent intent = new Intent(MyFirebaseInstanceIDService.this, SplashScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("senderid",senderid);
                    intent.putExtra("message",notificationkind);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseInstanceIDService.this, "msg");
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    Notification notification = notificationBuilder.setAutoCancel(true).setContentText(notificationBody)
                            .setContentTitle(notificationTitle)
                            .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).build();
                    String receiver = remoteMessage.getData().get("receiver");
                    // On any other screen the notification is posted under the fixed id 1, so
                    // consecutive messages replace each other whoever sent them.
                    if (receiver.equalsIgnoreCase(BaseActivity.getCustomerid(MyFirebaseInstanceIDService.this)))
                        notificationManager.notify(1, notification);
                }
            }
        }else {
            // Challenge path: a separate channel with its own sound, then a notification whose
            // extras carry everything the splash screen needs to start the match.
            Notification notification =null;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep2);

            int importance = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("challenge", "Editor's Choice App", importance);
                mChannel.setSound(sound, audioAttributes);

                // Configure the notification channel.
                mChannel.setDescription("Best Puzzle Game");

                mChannel.enableLights(true);
                notificationManager.createNotificationChannel(mChannel);
            }
            // The tag must parse as an int, because it is both the PendingIntent request code and
            // the notification id. Challenges with different tags stay separate, and a repeated
            // tag replaces the earlier notification.
            String tag = remoteMessage.getNotification().getTag();
            String Url = remoteMessage.getNotification().getImageUrl().toString();

            Intent intent =null;
            PendingIntent pendingIntent = null;
                intent = new Intent(MyFirebaseInstanceIDService.this, SplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sender", remoteMessage.getData().get("sender"));
                intent.putExtra("matchid", remoteMessage.getData().get("matchid"));
                intent.putExtra("message", notificationkind);
                intent.putExtra("imagename", remoteMessage.getData().get("imagename"));
                intent.putExtra("imagepath", remoteMessage.getData().get("imagepath"));
                intent.putExtra("Level", remoteMessage.getData().get("Level"));
                intent.putExtra("COLUMNS", remoteMessage.getData().get("COLUMNS"));
                intent.putExtra("ROW", remoteMessage.getData().get("ROW"));
                intent.putExtra("DIMENSIONS", remoteMessage.getData().get("DIMENSIONS"));
                // Without FLAG_UPDATE_CURRENT, if a pending intent with this request code already
                // exists, its existing extras are kept.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), Integer.parseInt(tag), intent, PendingIntent.FLAG_IMMUTABLE);


            NotificationCompat.Builder notificationB = new NotificationCompat.Builder(MyFirebaseInstanceIDService.this, "challenge");
            // The download runs on the calling thread and waits until it finishes; a null result
            // leaves the big-picture style with no bitmap.
            Bitmap myBitmap = getBitmapFromURL(Url);
            notificationB.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(myBitmap));


            notificationB.setSmallIcon(R.mipmap.ic_launcher);
            // setTimeoutAfter(60000) removes the challenge after 60 seconds if it is still
            // showing; auto-cancel removes it when tapped.
            notification = notificationB.setAutoCancel(true).setContentText(notificationBody).setContentTitle(notificationTitle)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setTimeoutAfter(60000).build();
                // As with chat messages, only the user named in receiver is notified.
                String receiver =  remoteMessage.getData().get("receiver");
                if(receiver.equalsIgnoreCase(BaseActivity.getCustomerid(MyFirebaseInstanceIDService.this)))
                notificationManager.notify(Integer.parseInt(tag), notification);

        }
    }
    }

    /**
     * Opens an HTTP connection to the URL and decodes the response body into a bitmap. It returns
     * null on any IOException, including a malformed URL or a connection or read failure.
     * BitmapFactory also returns null when the bytes are not an image.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


}
