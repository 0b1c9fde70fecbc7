package androidx.navigation.common;

public final class R {
    private R() {}

    public static final class attr {
        public static int uri = 0x7f03012c;
        public static int enterAnim = 0x7f030081;
        public static int exitAnim = 0x7f030082;
        public static int mimeType = 0x7f0300bd;
        public static int route = 0x7f0300e1;
        public static int popEnterAnim = 0x7f0300ce;
        public static int popExitAnim = 0x7f0300cf;
        public static int popUpTo = 0x7f0300d0;
        public static int popUpToInclusive = 0x7f0300d1;
        public static int popUpToSaveState = 0x7f0300d2;
        public static int startDestination = 0x7f0300f5;

        public static int action = 0x7f030000;
        public static int argType = 0x7f03002a;
        public static int destination = 0x7f030068;
        public static int launchSingleTop = 0x7f0300a6;
        public static int nullable = 0x7f0300c4;
        public static int restoreState = 0x7f0300e0;

        private attr() {}
    }

    public static final class styleable {
        public static int NavAction_android_id = 0;
        public static int NavAction_destination = 1;
        public static int NavAction_enterAnim = 2;
        public static int NavAction_exitAnim = 3;
        public static int NavAction_launchSingleTop = 4;
        public static int NavAction_popEnterAnim = 5;
        public static int NavAction_popExitAnim = 6;
        public static int NavAction_popUpTo = 7;
        public static int NavAction_popUpToInclusive = 8;
        public static int NavAction_popUpToSaveState = 9;
        public static int NavAction_restoreState = 10;

        public static int NavArgument_android_defaultValue = 1;
        public static int NavArgument_android_name = 0;
        public static int NavArgument_argType = 2;
        public static int NavArgument_nullable = 3;

        public static int NavDeepLink_action = 1;
        public static int NavDeepLink_android_autoVerify = 0;
        public static int NavDeepLink_mimeType = 2;
        public static int NavDeepLink_uri = 3;

        public static int NavGraphNavigator_startDestination = 0;

        public static int Navigator_android_id = 1;
        public static int Navigator_android_label = 0;
        public static int Navigator_route = 2;

        public static int[] NavAction = {
                16842960, 0x7f030068, 0x7f030081, 0x7f030082, 0x7f0300a6,
                0x7f0300ce, 0x7f0300cf, 0x7f0300d0, 0x7f0300d1,
                0x7f0300d2, 0x7f0300e0
        };

        public static int[] NavArgument = {
                16842755, 16843245, 0x7f03002a, 0x7f0300c4
        };

        public static int[] NavDeepLink = {
                16844014, 0x7f030000, 0x7f0300bd, 0x7f03012c
        };

        public static int[] NavGraphNavigator = {
                0x7f0300f5
        };

        public static int[] Navigator = {
                16842753, 16842960, 0x7f0300e1
        };

        private styleable() {}
    }
}
