package com.soldevel.passport.xdsdk.pull;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JobSchedulerService extends JobService {
    ExecutorService singleThreadExecutor;
    Handler mHandler = new Handler();

    private final long DELAYED_TIME = 5 * 60 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }


    @Override
    public boolean onStartJob(final JobParameters params) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JobSchedulerManager.getInstance(JobSchedulerService.this)
                        .excuteJob();

                //设置true,异步执行,如果任务没有完成可以再次启动job执行
                JobSchedulerService.this.jobFinished(params, false);
            }
        });

        mHandler.postDelayed(mWorker, DELAYED_TIME);//延迟5分钟再执行

        //设置true,任务执行完后,需再次手动调用JobService.jobFinished()告诉系统已完成任务
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        mHandler.removeCallbacks(mWorker);//停止任务时移除消息
        //返回true时,如果在执行过程中满足执行条件,会重新执行任务
        //返回false时,如果满足条件则不执行,任务完成
        return false;
    }

    Runnable mWorker = new Runnable() {
        @Override
        public void run() {
            JobSchedulerManager.getInstance(JobSchedulerService.this).schedule();
        }
    };

}
