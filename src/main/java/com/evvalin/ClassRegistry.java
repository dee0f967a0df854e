/*
 * Keeps a fixed set of classes referenced from one place by listing their class literals in a
 * single array field. No method here reads or changes the array. It is filled each time a
 * ClassRegistry instance is constructed, because the field is an instance field with an
 * initializer. Each listed class must exist at compile time. Evaluating a class literal does not
 * run that class's static initialization. The entries include activities, views, a file provider,
 * a download receiver, plugin, bridge and analytics types, and the Retained classes.
 */
package com.evvalin;

import com.retained.lambda.RetainedLambda;
import com.retained.nu.RetainedNu;
import com.retained.pi.RetainedPi;
import com.retained.eta.RetainedEta;
import com.register.RegisterActivity;
import com.retained.rho.RetainedRho;
import com.retained.tau.RetainedTau;
import com.retained.iota.RetainedIota;
import com.retained.upsilon.RetainedUpsilon;
import com.login.LoginActivity;
import com.retained.zeta.RetainedZeta;
import com.retained.psi.RetainedPsi;
import com.j.pa.OrderPayPlugin;
import com.retained.gamma.RetainedGamma;
import com.retained.phi.RetainedPhi;
import com.retained.beta.RetainedBeta;
import com.webshell.WebViewActivity2;
import com.retained.xi.RetainedXi;
import com.pay.report.PayReporter;
import com.retained.theta.RetainedTheta;
import com.retained.chi.RetainedChi;
import com.ralmevio.AgreementTipsActivity;
import com.plugin.SdkPlugin;
import com.services.ServiceRegistry;
import com.zenmeno.LaunchHelper;
import com.m.zxj.PluginBase;
import com.jalravia.EventTracker;
import com.nativebridge.NativeBridge;
import com.platform.provider.BaseAdProvider;
import com.authdialog.AuthConfirmActivity;
import com.selvodor.ui.AnalyticsDispatcher;
import com.dialog.DialogActivity;
import com.priledor.RatioFrameLayout;
import com.valberio.LoginPayManager;
import com.retained.alpha.RetainedAlpha;
import com.ixletro.CircleCountDownView;
import com.ads.button.AdButtonView;
import com.retained.mu.RetainedMu;
import com.ads.splash.SplashAdapter;
import com.reyun.tracking.utils.az;
import com.ads.activity.TransparentActivity;
import com.ixvitra.SocialSdk;
import com.event.bridge.EventBridge;
import com.torletor.login.SocialLoginManager;
import com.retained.epsilon.RetainedEpsilon;
import com.preferences.SettingsActivity;
import com.retained.omega.RetainedOmega;
import com.tecidy.TrackingBridge;
import com.evtelin.AnalyticsFacade;
import com.retained.kappa.RetainedKappa;
import com.download.DownloadReceiver;
import com.alvanex.LogBridge;
import com.ralrevo.UmengAnalyticsAdapter;
import com.game.unitybridge.UnityBridgeActivity;
import com.retained.sigma.RetainedSigma;
import com.retained.omicron.RetainedOmicron;
import com.galtavel.AppFileProvider;
import com.velverex.DebugActivity;
import com.retained.delta.RetainedDelta;
import com.account.realname.RealNameLoginActivity;
import com.notice.dialog.NoticeDialogActivity;

/**
 * The array is public, non-final and uses the raw Class type, so any holder of an instance can
 * replace the array or its elements, and each new instance gets its own array. WebViewActivity2 is
 * imported from com.webshell and ServiceRegistry from com.services. The other classes with those
 * simple names (in com.braratra.shell, com.braratra.browser, com.servicehub, com.servicebus and
 * com.servicecore) are therefore written fully qualified, since a second import of the same simple
 * name would not compile. When adding an entry whose simple name is already taken, qualify it the
 * same way.
 */
public class ClassRegistry {
    // Holds class literals so the listed classes stay referenced
    public Class[] clzz = new Class[]{
            DebugActivity.class,
            SplashAdapter.class,
            AnalyticsDispatcher.class,
            RetainedAlpha.class,
            RetainedBeta.class,
            SocialLoginManager.class,
            OrderPayPlugin.class,
            BaseAdProvider.class,
            PluginBase.class,
            CircleCountDownView.class,
            RatioFrameLayout.class,
            AdButtonView.class,
            RetainedGamma.class,
            RetainedDelta.class,
            RetainedEpsilon.class,
            RetainedZeta.class,
            com.braratra.shell.WebViewActivity2.class,
            WebViewActivity2.class,
            NoticeDialogActivity.class,
            TransparentActivity.class,
            com.braratra.browser.WebViewActivity2.class,
            RealNameLoginActivity.class,
            RegisterActivity.class,
            LoginActivity.class,
            RetainedEta.class,
            UnityBridgeActivity.class,
            DialogActivity.class,
            SettingsActivity.class,
            AuthConfirmActivity.class,
            AgreementTipsActivity.class,
            AppFileProvider.class,
            DownloadReceiver.class,
            com.servicehub.ServiceRegistry.class,
            EventTracker.class,
            LaunchHelper.class,
            LoginPayManager.class,
            SdkPlugin.class,
            RetainedTheta.class,
            RetainedIota.class,
            RetainedKappa.class,
            RetainedLambda.class,
            RetainedMu.class,
            com.servicebus.ServiceRegistry.class,
            UmengAnalyticsAdapter.class,
            com.servicecore.ServiceRegistry.class,
            RetainedNu.class,
            ServiceRegistry.class,
            RetainedXi.class,
            RetainedOmicron.class,
            AnalyticsFacade.class,
            SocialSdk.class,
            RetainedPi.class,
            RetainedRho.class,
            TrackingBridge.class,
            LogBridge.class,
            EventBridge.class,
            RetainedSigma.class,
            RetainedTau.class,
            RetainedUpsilon.class,
            RetainedPhi.class,
            NativeBridge.class,
            RetainedChi.class,
            RetainedPsi.class,
            az.class,
            RetainedOmega.class,
            PayReporter.class
    };
}
