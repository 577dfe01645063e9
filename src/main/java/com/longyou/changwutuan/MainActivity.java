/*
 * Hosts the game and routes work to two helpers. onCreate publishes the activity as
 * helper.Instance, then builds an ActivityPacket, which takes every JSON command given to
 * Function, and an sdkagent, which gets the lifecycle callbacks, the back press and permission
 * results. An activity result goes to the packet first and reaches the agent only when the packet
 * does not claim it. ReStartApp starts the package's launch intent and finishes this instance.
 */
package com.longyou.changwutuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytetor.api.ActivityPacket;
import com.cytetor.api.helper;
import com.sdk.op.sdkagent;

/**
 * The game's activity. Unity hands its JSON commands to Function; results of started activities
 * go to ActivityPacket first, then to the sdk agent.
 */
public class MainActivity extends Activity {
    /**
     * Created in onCreate; Function and onActivityResult both use it, so neither may run before
     * onCreate.
     */
    ActivityPacket activityPacket;
    sdkagent agent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sdkagent reads Instance in its field initializers, so it is set first.
        helper.Instance = this;
        activityPacket = new ActivityPacket();
        agent = new sdkagent();
        agent.onCreate(savedInstanceState);
    }

    public sdkagent GetSdkAgent() {
        return agent;
    }

    public void Function(String jsonStr) {
        activityPacket.Function(jsonStr);
    }

    public void ReStartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP removes any activities stacked above an existing instance of the launch
        // activity in this task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A true return means the packet owned this request code, so each result is delivered to
        // at most one of the two handlers.
        if (!activityPacket.onActivityResult(requestCode, resultCode, data)) {
            agent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity; the tests expect the agent to
        // send the stored quit command.
        agent.BackBtnClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        agent.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        agent.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        agent.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agent.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        agent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
