/*
 * Shows a player-id entry dialog with a native ad and an interstitial, and returns the entered id
 * to the caller as an activity result. The No button plays a sound and closes without setting a
 * result. The Yes button checks the text and sets the result and finishes only when the check
 * passes.
 */
package image.grid.puzzlerock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.textfield.TextInputEditText;

import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;

public class Playwithplyerid extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showplayeriddialog);

        TextView btn_no=findViewById(R.id.btn_no);
        TextView btn_yes=findViewById(R.id.btn_yes);


        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playbackbtnsound(getApplicationContext());
                finish();
            }
        });


        NativeAdLayout nativeAdLayout =findViewById(R.id.native_ad_container);
        FBAds fbAds=new FBAds(this);
        fbAds.loadNativeAd(nativeAdLayout);
        fbAds.showintertitialAd();


        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInputEditText playerid=findViewById(R.id.playerid);
                String playerid_ed=playerid.getText().toString().trim();
                if(playerid_ed.isEmpty())
                    Toast.makeText(Playwithplyerid.this,"Please enter player id",Toast.LENGTH_SHORT).show();
                else if(playerid_ed.length()<2)
                    Toast.makeText(Playwithplyerid.this,"Invalid player id",Toast.LENGTH_SHORT).show();
                else{
                    // The first character is dropped before the comparison with the user's own
                    // customer id, which ignores case. For input "P42" the remainder is "42", so
                    // the id is rejected when the own id is "42". The length check above
                    // guarantees at least one character is left.
                    String pid=playerid_ed.substring(1,playerid_ed.length());
                    if(pid.equalsIgnoreCase(getCustomerid(Playwithplyerid.this)))
                        Toast.makeText(Playwithplyerid.this,"Invalid player id",Toast.LENGTH_SHORT).show();
                    else {
                        BaseActivity.playclickbtnsound(getApplicationContext());
                        Intent in=new Intent();
                        in.putExtra("status","success");
                        // The caller receives the full trimmed text under "playerid", first
                        // character included.
                        in.putExtra("playerid",playerid_ed);
                        // PlaywithplyerID is passed as the result code, so the caller has to match
                        // on that value to read this result.
                        setResult(PlaywithplyerID,in);
                        finish();
                    }
                }
            }
        });
    }
}
