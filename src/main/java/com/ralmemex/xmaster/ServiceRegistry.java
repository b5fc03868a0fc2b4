package com.ralmemex.xmaster;

import android.content.Context;

import com.ralmemex.xmaster.util.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Interface-to-implementation table of the services the app provides to its modules. The app's own
 * implementations are registered here when the class loads.
 */
public class ServiceRegistry {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        register(AccountService.class, new AppAccountService());
        register(AccountRouter.class, new com.galtenor.user.account.router.impl.IAccountRouterImpl());
    }

    public static synchronized <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }

    /**
     * The app's account service: the package and version as common params, a fixed WeChat result
     * action, a log line per login page shown.
     */
    static class AppAccountService implements AccountService {

        @Override
        public JSONObject getCommonParams(Context context) {
            JSONObject params = new JSONObject();
            try {
                params.put("pkgName", context.getPackageName());
                params.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                Logger.e("ServiceRegistry", "getCommonParams/ex:" + e);
            }
            return params;
        }

        @Override
        public String getLoginAction() {
            return "com.mibelor.vphone.action.WX_LOGIN_RESULT";
        }

        @Override
        public void onEnterLogin(Context context) {
            Logger.d("ServiceRegistry", "onEnterLogin/" + context.getClass().getSimpleName());
        }
    }
}
