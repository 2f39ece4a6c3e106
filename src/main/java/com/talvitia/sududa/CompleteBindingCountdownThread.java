/*
 * Runs a one-second countdown on a background thread over a counter held in the activity, and
 * reports each step to the activity's handler as a message.
 */
package com.talvitia.sududa;

/**
 * Counts activity.countdownSeconds down once a second. It sends 1 on every tick and 4 once when
 * zero is reached, then stops.
 */
final class CompleteBindingCountdownThread extends Thread
{
    final CompleteBindingActivity activity;

    CompleteBindingCountdownThread(CompleteBindingActivity activity) {
        this.activity = activity;
    }

    public final void run()
    {
        super.run();

        // If started at 0, the loop never runs and 4 is never sent. An interrupt is logged and the
        // countdown continues.
        while (activity.countdownSeconds!=0) {

            try
            {
                Thread.sleep(1000L);
                // Example: starting at 3, the ticks send 1 when the counter reaches 2 and again at
                // 1, then send 4 when it reaches 0.
                activity.countdownSeconds=activity.countdownSeconds -1;
                if(activity.countdownSeconds ==0){
                    activity.handler.sendEmptyMessage(4);
                    // Returning here ends the thread right after message 4, without checking the
                    // loop condition again.
                    return;
                }
                activity.handler.sendEmptyMessage(1);


            }
            catch (InterruptedException e)
            {

                e.printStackTrace();
            }



        }


    }
}
