/*
 * Keeps a process-wide stack of activities behind a lazily created singleton, so any code can
 * finish one activity, every activity of one class, or all of them. Both the stack and the
 * instance are static and created on first use. Every finish goes through
 * finishActivity(Activity), which removes the activity from the stack before calling finish.
 */
package com.torvelio.qipeibao.grobal;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理: BaseActivity创建时入栈, 销毁时出栈
 */
public class AppManager {
    /**
     * Static and null until the first addActivity; each method that reads it checks for null
     * first.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从栈中移除Activity(不结束它)
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            // Stack.remove(Object) drops the first entry equal to the activity; removing an
            // activity that is not in the stack changes nothing.
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            removeActivity(activity);
            // An activity that is already finishing is not finished again, but it has still been
            // removed from the stack above.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // Iterates over a copy, because finishActivity removes entries from activityStack while
        // the loop runs. Matching uses the exact class, so subclasses of cls are left running.
        Activity[] activities = activityStack.toArray(new Activity[activityStack.size()]);
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // The loop ends because each pass removes the peeked activity through finishActivity. peek
        // returns the most recently added activity, so activities are finished newest first.
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.peek());
        }
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        // An Exception thrown while finishing is printed and not rethrown, so AppExit returns
        // normally.
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
