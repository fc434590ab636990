/*
 * Shows the redemption success screen and lowers the stored user's points balance by the amount
 * just redeemed. Both buttons return to NavigationActivity and close this screen.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.DbHandler;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.utils.Util;

public class RedeemCongratulationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_congratulations);
        ButterKnife.bind(this);
        Util.updateLocale(this);
        Gson gson = new Gson();

        // Runs only on first creation, so a rotation or restore does not deduct the points a
        // second time.
        if (savedInstanceState == null) {
        // The "points" extra must be a decimal string; with 500 active credits and "120" redeemed,
        // the saved balance becomes 380.
        Integer points_to_be_deducted = Integer.parseInt(getIntent().getStringExtra("points"));
        DbHandler db = new DbHandler(this);

        User user = User.getDados(this);
        // The user is read before the stored row is deleted, then written back as JSON with the
        // new balance.
        db.DeleteUser();

        Integer originalCredits = Integer.parseInt(user.getPanelist().getActiveIncentive());
        Integer newPoints = originalCredits - points_to_be_deducted;
        user.getPanelist().setActiveIncentive(newPoints.toString());

        db.insertUserDetails(gson.toJson(user));
        }

    }

    @OnClick(R.id.redeem_congratulation_back)
    public void redeemCongratulation(){
        startActivity(new Intent(this, NavigationActivity.class));
        finish();
    }

    @OnClick(R.id.exit_header_redeem_congratulation)
    public void redeemBackCongratulation(){
        startActivity(new Intent(this, NavigationActivity.class));
        finish();
    }
}
