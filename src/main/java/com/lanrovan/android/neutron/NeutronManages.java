/*
 * Maps fixed string keys to handler objects. Each handler unpacks a bundle and passes its
 * activity, query string and callback to one method of an education-login router, a login/register
 * service, a share service or an agreement service. The constructor fills proxyMap once for each
 * NeutronManages instance, and a key selects the handler whose invoke is called. Every handler
 * builds a new service object on each call and keeps no state of its own. Results normally return
 * through the callback; only the login-screen and register-screen handlers pass a service value
 * back from invoke.
 */
package com.lanrovan.android.neutron;

import android.app.Activity;

import com.lanrovan.android.agreement.AgreementNeutronService;
import com.lanrovan.android.edu.login.EduLoginRouter;
import com.lanrovan.android.loginregistersdk.LoginRegisterNeutronService;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan365.share.ShareSdkNeutronService;

import java.util.HashMap;

public class NeutronManages {

    /**
     * Raw map from key string to handler. It is public and mutable, so entries can be replaced or
     * added after construction, and values come out as Object and must be cast before invoke is
     * called.
     */
    public HashMap proxyMap = new HashMap();

    /**
     * Registers 39 entries, each under a different key. Keys must match the requesting strings
     * exactly, including their numeric suffixes; a later put with an equal key would silently
     * replace the earlier handler.
     */
    public NeutronManages() {


        // Only this key and the next one go to EduLoginRouter; the other sdk-user keys go to
        // LoginRegisterNeutronService.
        proxyMap.put("sdk-edu-login-register_jump_to_login_entrance_1609232569074_1", new JumpToLoginEntranceHandler());
        proxyMap.put("sdk-user_login_1610423844324_9", new LoginHandler());
        // From here through the getAgreement key, every handler calls LoginRegisterNeutronService.
        proxyMap.put("sdk-user_mobile_1492157308554_1", new BindMobileHandler());
        proxyMap.put("sdk-user_getHistoryAccounts_1500274906187_1", new GetHistoryAccountsHandler());
        proxyMap.put("sdk-user_chooseAvatar_1498808452985_1", new ChooseAvatarHandler());
        proxyMap.put("sdk-user_loginWithThirdMethod_1498808128186_1", new LoginWithThirdMethodHandler());
        proxyMap.put("sdk-user_getAgreements_1517197235463_2", new GetAgreementsHandler());
        proxyMap.put("sdk-user_getPrivacyAgreementVersion_1564715248803_1", new GetPrivacyAgreementVersionHandler());
        proxyMap.put("sdk-user_fetchUserAvatarURL_1506409274586_1", new FetchUserAvatarUrlHandler());
        proxyMap.put("sdk-user_getImageVerifyCode_1525413811580_2", new GetImageVerifyCodeHandler());
        proxyMap.put("sdk-user_getSupportThirdMethods_1498808178459_1", new GetSupportThirdMethodsHandler());
        proxyMap.put("sdk-user_loginWithUsernameAndPassword_1498808018510_1", new LoginWithUsernameHandler());
        proxyMap.put("sdk-user_getSMSVercodeForBindMobileNumber_1502866136919_1", new GetBindSmsVercodeHandler());
        // This entry and the sdk-user_login entry further down are the only two that return a
        // service value from invoke.
        proxyMap.put("sdk-user_register_1477044343714_1", new OpenRegisterHandler());
        proxyMap.put("sdk-user_getLoginSMSVercode_1498808196971_1", new GetLoginSmsVercodeHandler());
        proxyMap.put("sdk-user_getuserinfo_1486974195119_1", new GetUserInfoHandler());
        proxyMap.put("sdk-user_getUserAvatarURL_1506395100633_1", new GetUserAvatarUrlHandler());
        proxyMap.put("sdk-user_login_1477040750144_1", new OpenLoginHandler());
        proxyMap.put("sdk-user_getLastUserModel_1498807785358_1", new GetLastUserModelHandler());
        proxyMap.put("sdk-user_chooseUser_1500281099103_1", new ChooseUserHandler());
        proxyMap.put("sdk-user_fetchCurrentUserModel_1506406456015_1", new FetchCurrentUserModelHandler());
        proxyMap.put("sdk-user_updateNickName_1498808605059_1", new UpdateNickNameHandler());
        proxyMap.put("sdk-user_forgetPassword_1500281049434_1", new ForgetPasswordHandler());
        proxyMap.put("sdk-user_updateCurrentUserModel_1500284386632_2", new UpdateCurrentUserModelHandler());
        proxyMap.put("sdk-user_changepassword_1492065996223_1", new ChangePasswordHandler());
        proxyMap.put("sdk-user_refreshtoken_1482565434248_1", new RefreshTokenHandler());
        proxyMap.put("sdk-user_loginWithSMSVercode_1498808218166_1", new LoginWithSmsHandler());
        proxyMap.put("sdk-user_activeR360_1498808387367_1", new ActiveR360Handler());
        proxyMap.put("sdk-user_logout_1487159210160_1", new LogoutHandler());
        proxyMap.put("sdk-user_getCurrentUserModel_1498807289185_1", new GetCurrentUserModelHandler());
        proxyMap.put("sdk-user_bindMobileNumberWithVercode_1502866293762_1", new BindMobileWithVercodeHandler());
        proxyMap.put("sdk-user_getAgreement_1498808158398_1", new GetAgreementHandler());
        // The four sdk-share keys go to ShareSdkNeutronService.
        proxyMap.put("sdk-share_login_1478071513310_1", new ShareAuthHandler());
        proxyMap.put("sdk-share_repay_1497429115508_1", new ShareRepayHandler());
        proxyMap.put("sdk-share_jump-wechat-miniprogram_1527652344085_1", new OpenMiniProgramHandler());
        proxyMap.put("sdk-share_unify-share_1484905617827_1", new ShareHandler());
        // The three dj-agreement-sdk keys go to AgreementNeutronService.
        proxyMap.put("dj-agreement-sdk_show_agreement_dialog_1565262653933_1", new ShowAgreementDialogHandler());
        proxyMap.put("dj-agreement-sdk_jump_to_private_agreement_1565232522598_1", new JumpToPrivateAgreementHandler());
        proxyMap.put("dj-agreement-sdk_should_show_agreement_1565258430954_1", new ShouldShowAgreementDialogHandler());


    }

    /**
     * Gives the bundle's activity, query string and callback to a new EduLoginRouter's
     * jumpToLoginEntrance; the caller learns the outcome only through that callback.
     */
    public static class JumpToLoginEntranceHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            // getQS supplies the raw parameter string. No handler here parses it; it is passed on
            // unchanged as jsonParam.
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            EduLoginRouter eduLoginRouter = new EduLoginRouter();
            eduLoginRouter.jumpToLoginEntrance(activity, jsonParam, callBack);
            // Returns null whatever the outcome, because the router reports back through callBack.
            return null;
        }

    }
    /**
     * Uses the same unpacking as the entrance handler but calls EduLoginRouter.login. It serves
     * one of the two sdk-user_login keys; the other key goes to OpenLoginHandler, which uses a
     * different service.
     */
    public static class LoginHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            // A new router is created for each call, so no login state is kept here between
            // invocations.
            EduLoginRouter eduLoginRouter = new EduLoginRouter();
            eduLoginRouter.login(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls bindMobile. BindMobileWithVercodeHandler is a separate handler that reaches
     * bindMobileNumberWithVercode under its own key.
     */
    public static class BindMobileHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            // The service is created anew on each invocation, as in every handler in this class;
            // nothing is cached in NeutronManages.
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.bindMobile(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls getHistoryAccounts. Any accounts found return through the callback, because invoke
     * itself returns null.
     */
    public static class GetHistoryAccountsHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getHistoryAccounts(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Delegates to chooseAvatar with the bundle's activity, query string and callback unchanged,
     * then returns null.
     */
    public static class ChooseAvatarHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.chooseAvatar(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Delegates to loginWithThirdMethod. The lookup of supported methods is a separate key handled
     * by GetSupportThirdMethodsHandler.
     */
    public static class LoginWithThirdMethodHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.loginWithThirdMethod(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Serves the plural key and calls getAgreements. GetAgreementHandler near the end serves the
     * singular key and calls getAgreement, so the two registrations must not be swapped.
     */
    public static class GetAgreementsHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getAgreements(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls getPrivacyAgreementVersion on the login/register service, not on the
     * AgreementNeutronService used by the last three handlers.
     */
    public static class GetPrivacyAgreementVersionHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getPrivacyAgreementVersion(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls fetchUserAvatarUrl. GetUserAvatarUrlHandler reaches getUserAvatarURL under a different
     * key, so both service methods stay reachable.
     */
    public static class FetchUserAvatarUrlHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.fetchUserAvatarUrl(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Delegates to getImageVerifyCode. Whatever the service produces returns through the callback,
     * not as the result of invoke.
     */
    public static class GetImageVerifyCodeHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getImageVerifyCode(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Forwards to getSupportThirdMethods, and the list of methods returns through the callback.
     * The login itself uses LoginWithThirdMethodHandler.
     */
    public static class GetSupportThirdMethodsHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getSupportThirdMethods(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * The key and the service method both carry the full loginWithUsernameAndPassword name, while
     * the class name is shorter; dispatch relies only on the key.
     */
    public static class LoginWithUsernameHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.loginWithUsernameAndPassword(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Asks for an SMS code through getSMSVercodeForBindMobileNumber. The step that uses the code
     * is BindMobileWithVercodeHandler, under another key.
     */
    public static class GetBindSmsVercodeHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getSMSVercodeForBindMobileNumber(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Unlike most handlers, this one passes back whatever openRegisterAct returns instead of null,
     * so a caller can get a value directly as well as through the callback.
     */
    public static class OpenRegisterHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            // The service's value goes straight to the caller of invoke; returning null here would
            // drop it.
            return loginRegisterNeutronService.openRegisterAct(activity, jsonParam, callBack);
        }

    }

    /**
     * Asks for the login SMS code, which is separate from the code for binding a number; the login
     * that uses the code goes through LoginWithSmsHandler.
     */
    public static class GetLoginSmsVercodeHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getLoginSMSVercode(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Forwards to getUserInfo. The user data comes back through the callback.
     */
    public static class GetUserInfoHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getUserInfo(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls getUserAvatarURL; this is the counterpart of FetchUserAvatarUrlHandler, registered
     * under another key.
     */
    public static class GetUserAvatarUrlHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getUserAvatarURL(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Serves the other sdk-user_login key. It returns openLoginAct's value from invoke rather than
     * null, like OpenRegisterHandler.
     */
    public static class OpenLoginHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            return loginRegisterNeutronService.openLoginAct(activity, jsonParam, callBack);
        }

    }

    /**
     * Delegates to getLastUserModel, and the result returns through the callback.
     */
    public static class GetLastUserModelHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getLastUserModel(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Delegates to chooseUser; returns null, so any chosen account reaches the caller only through
     * the callback.
     */
    public static class ChooseUserHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.chooseUser(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls fetchCurrentUserModel. GetCurrentUserModelHandler and UpdateCurrentUserModelHandler
     * reach the related service methods under their own keys.
     */
    public static class FetchCurrentUserModelHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.fetchCurrentUserModel(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Forwards to updateNickName; the query string is passed on as given.
     */
    public static class UpdateNickNameHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.updateNickName(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Forwards to forgetPassword, and the outcome goes through the callback.
     */
    public static class ForgetPasswordHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.forgetPassword(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Delegates to updateCurrentUserModel; returns null.
     */
    public static class UpdateCurrentUserModelHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.updateCurrentUserModel(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Delegates to changePassword with the unparsed parameter string.
     */
    public static class ChangePasswordHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.changePassword(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls refreshToken. Any new token goes back through the callback, because invoke returns
     * null.
     */
    public static class RefreshTokenHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.refreshToken(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Logs in with an SMS code through loginWithSMSVercode. The code is requested first through
     * GetLoginSmsVercodeHandler.
     */
    public static class LoginWithSmsHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.loginWithSMSVercode(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Forwards to activeR360 under the key of the same name and returns null.
     */
    public static class ActiveR360Handler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.activeR360(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls logout with the bundle's activity, query string and callback.
     */
    public static class LogoutHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.logout(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Calls getCurrentUserModel, which is separate from the fetch variant handled by
     * FetchCurrentUserModelHandler.
     */
    public static class GetCurrentUserModelHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getCurrentUserModel(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Binds a number through bindMobileNumberWithVercode, using a code that
     * GetBindSmsVercodeHandler requests under its own key.
     */
    public static class BindMobileWithVercodeHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.bindMobileNumberWithVercode(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Serves the singular agreement key and calls getAgreement; compare GetAgreementsHandler
     * above.
     */
    public static class GetAgreementHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            LoginRegisterNeutronService loginRegisterNeutronService = new LoginRegisterNeutronService();
            loginRegisterNeutronService.getAgreement(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * First of the four sharing handlers. It is registered under the sdk-share login key and calls
     * the service's auth method.
     */
    public static class ShareAuthHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            // A new share service is created on each call; the handlers never share an instance.
            ShareSdkNeutronService shareService = new ShareSdkNeutronService();
            shareService.auth(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Forwards to repay on the share service and returns null.
     */
    public static class ShareRepayHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            ShareSdkNeutronService shareService = new ShareSdkNeutronService();
            shareService.repay(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Serves the sdk-share mini-program jump key and calls openMiniProgram.
     */
    public static class OpenMiniProgramHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            ShareSdkNeutronService shareService = new ShareSdkNeutronService();
            shareService.openMiniProgram(activity, jsonParam, callBack);
            return null;
        }

    }

    /**
     * Serves the unify-share key and forwards to share.
     */
    public static class ShareHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            ShareSdkNeutronService shareService = new ShareSdkNeutronService();
            shareService.share(activity, jsonParam, callBack);
            return null;
        }

    }


    /**
     * First of the three handlers that use AgreementNeutronService; it calls showAgreementDialog.
     */
    public static class ShowAgreementDialogHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            AgreementNeutronService agreementNeutronService = new AgreementNeutronService();
            agreementNeutronService.showAgreementDialog(activity, jsonParam, callBack);
            return null;
        }

    }


    /**
     * Forwards to jumpToPrivateAgreement, with the outcome going through the callback.
     */
    public static class JumpToPrivateAgreementHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            AgreementNeutronService agreementNeutronService = new AgreementNeutronService();
            agreementNeutronService.jumpToPrivateAgreement(activity, jsonParam, callBack);
            return null;
        }

    }


    /**
     * The query counterpart of ShowAgreementDialogHandler. Its answer comes back through the
     * callback, because invoke returns null.
     */
    public static class ShouldShowAgreementDialogHandler implements NeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            Activity activity = bundle.getActivity();
            String jsonParam = bundle.getQS();
            INeutronCallBack callBack = bundle.getCallBack();
            AgreementNeutronService agreementNeutronService = new AgreementNeutronService();
            agreementNeutronService.shouldShowAgreementDialog(activity, jsonParam, callBack);
            return null;
        }

    }

}
