package stone.providers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo;

import stone.repository.transaction.TransactionRepository;
import stone.user.UserModel;
import stone.utils.CacheHelper;
import stone.utils.RequestAsyncTaskAbstract;
import stone.utils.Stone;

/**
 * Base of the SDK's providers: the task base plus the transaction store, the current merchant, a
 * stop watch for server calls and the wait for a server's answer.
 */
public abstract class BaseProvider extends RequestAsyncTaskAbstract {

    protected TransactionRepository transactionRepository;
    protected CacheHelper cacheHelper;
    protected ApiAppInfo clientAppInfo;
    private UserModel currentUserModel;
    private final StopWatch stopWatch = new StopWatch();
    private final DoneExecution doneExecution = new DoneExecution();

    public BaseProvider(Context context) {
        this(context, ProviderDependencies.cacheHelper(), ProviderDependencies.transactionRepository());
    }

    public BaseProvider(Context context, CacheHelper cacheHelper, TransactionRepository transactionRepository) {
        super(context);
        this.cacheHelper = cacheHelper;
        this.transactionRepository = transactionRepository;
    }

    /**
     * True when every validation passed (the base records the failing one in errorsList).
     */
    @Override
    protected Object doInBackground(Object... params) {
        int errorsBefore = errorsList.size();
        super.doInBackground(params);
        return errorsList.size() == errorsBefore;
    }

    @Override
    public void execute() {
        super.execute();
    }

    /**
     * The session's merchant with this stone code becomes the current one (null when none has it).
     */
    public void setUserModel(String stoneCode) {
        currentUserModel = null;
        if (Stone.sessionApplication == null) return;
        for (UserModel userModel : Stone.sessionApplication.getUserModelList()) {
            if (userModel.getStoneCode() != null && userModel.getStoneCode().equals(stoneCode)) {
                currentUserModel = userModel;
            }
        }
    }

    public UserModel getCurrentUserModel() {
        return currentUserModel;
    }

    /**
     * The app that sends the requests, as the authorization header names it.
     */
    public void setClientAppInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(info.versionName);
        } catch (Exception e) {
            version = "";
        }
        String appName = Stone.getAppName() != null ? Stone.getAppName() : context.getPackageName();
        clientAppInfo = new ApiAppInfo(appName, version, context.getPackageName());
    }

    public StopWatch getStopWatch() {
        return stopWatch;
    }

    public DoneExecution getDoneExecution() {
        return doneExecution;
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Time of a server call, in milliseconds.
     */
    public static final class StopWatch {
        private long start;

        public void startCount() {
            start = SystemClock.elapsedRealtime();
        }

        public String stopCountAndGetTime() {
            return String.valueOf(SystemClock.elapsedRealtime() - start);
        }
    }

    /**
     * The wait for one server answer. The request objects arm it when they are made, before the
     * call goes out, so an answer that arrives at once is not lost; reset() then arms it only when
     * the last answer was already awaited.
     */
    public static final class DoneExecution {
        private CountDownLatch latch = new CountDownLatch(0);
        private boolean awaited = true;

        public synchronized void reset() {
            if (awaited) arm();
        }

        synchronized void arm() {
            latch = new CountDownLatch(1);
            awaited = false;
        }

        public void countDown() {
            current().countDown();
        }

        public void await() throws InterruptedException {
            current().await();
            synchronized (this) {
                awaited = true;
            }
        }

        private synchronized CountDownLatch current() {
            return latch;
        }
    }
}
