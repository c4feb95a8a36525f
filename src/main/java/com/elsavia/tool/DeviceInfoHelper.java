/*
 * Collects device identifiers and environment data: IMEI, Android ID, UTDID, OAID, Wi-Fi MAC
 * address, CPU architecture, total memory, the connected network, the WebView user agent and the
 * local IP address. IMEI, Android ID and MAC address are kept in static fields once a lookup
 * yields a non-empty value, and OAID is kept in SharedPreferences. Each lookup is a separate
 * static call with no required order, except that the public activeNetwork field holds a value
 * only after refreshActiveNetwork has run. Most lookups turn failures into an empty or null result
 * instead of throwing.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.openid.OpenDeviceId;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfoHelper {
    /**
     * Cached identifiers stay null until a lookup returns a non-empty value, so while they are
     * empty every call repeats the system query.
     */
    private static String imei;
    private static String androidId;
    private static String macAddress;

    /**
     * Written only by refreshActiveNetwork; null before the first refresh or when no connected
     * network was found.
     */
    public static NetworkInfo activeNetwork;

    /**
     * 获取 imei
     */
    public static String getImei(Context context) {
        // An empty string counts as not cached, so a device that reports no IMEI is queried again
        // on every call.
        if (TextUtils.isEmpty(imei)) {
            // Any exception, such as one thrown when the phone-state permission is missing, is
            // swallowed and leaves the cached value unchanged.
            try {
                TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception ex) {
            }
        }

        return imei;
    }

    /**
     * 获取 androidId
     */
    public static String getAndroidId(Context context) {
        // Same cache-on-non-empty pattern as getImei, with failures swallowed.
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
            }
        }

        return androidId;
    }

    /**
     * Any Throwable, including a missing UTDevice class at run time, yields an empty string
     * instead of propagating.
     */
    public static synchronized String getUtdid(Context context) {
        try {
            return UTDevice.getUtdid(context);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Reads the stored OAID first and queries OpenDeviceId only when none is stored; a non-empty
     * result is saved so later calls skip the query, and the caller always gets a string, never
     * null.
     */
    public static synchronized String getOaid(Context context) {
        try {
            SharedPreferences sp = PreferencesHelper.getPreferences(context);
            String OAID = null;
            if (sp != null) {
                OAID = sp.getString("c0305229de32", "");
            }
            // When the preferences object is null, OAID stays null, which TextUtils.isEmpty treats
            // as empty, so the query still runs but nothing is saved.
            if (TextUtils.isEmpty(OAID)) {
                OAID = OpenDeviceId.getOAID(context);
                //保存到本地
                if (!TextUtils.isEmpty(OAID) && sp != null) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("c0305229de32", OAID).apply();
                }
            }
            return OAID != null ? OAID : "";
        } catch (Throwable e) {
            return "";
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // macAddress
    ///////////////////////////////////////////////////////////////////////////
    public static String getMacAddress() {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = null;
            String interfaceName = null;
            // Interface name used when the wifi.interface system property is not set.
            String defaultName = "wlan0";

            networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return "";
            }

            // Reads the hidden android.os.SystemProperties.get(key, default) by reflection; if
            // this fails, the outer catch skips the interface scan and the method returns the
            // cached value, null on a first call.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            if(SystemProperties != null) {
                Method getWifiInf = SystemProperties.getMethod("get", String.class, String.class);
                interfaceName = (String) getWifiInf.invoke(null, "wifi.interface", defaultName);
            }

            NetworkInterface networkInterface;
            while (networkInterfaces.hasMoreElements()) {
                networkInterface = networkInterfaces.nextElement();
                // Interfaces without a hardware address, such as loopback, are skipped.
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                if (interfaceName.equalsIgnoreCase(networkInterface.getName())) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : address) {
                        // Formatter prints a byte with %02X as two unsigned hex digits, so bytes
                        // 0x02 and 0xAB give "02:AB:" before the trailing colon is removed below,
                        // yielding "02:AB".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    String macAddresstemp = buf.toString();
                    if (!TextUtils.isEmpty(macAddresstemp)) {
                        macAddress = macAddresstemp;
                        break;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when no interface matched, because macAddress was never assigned on this
        // path.
        return macAddress;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Hardware Info
    ///////////////////////////////////////////////////////////////////////////
    public static String getCpuArch() {
        // Runs getprop only on API levels below 14 or above 16; on 14 to 16 it goes straight to
        // os.arch. A value containing "x86" maps to "x86" and "armeabi-v7a" maps to "armv7"; any
        // other value, such as arm64-v8a, leaves cpuAbi empty so the fallback below runs.
        String cpuAbi = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            BufferedReader br = null;
            try {
                Process proce = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                br = new BufferedReader(new InputStreamReader(proce.getInputStream()));
                String line = br.readLine();
                if (line != null && line.contains("x86")) {
                    cpuAbi = "x86";
                } else if (line != null && line.contains("armeabi-v7a")) {
                    cpuAbi = "armv7";
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                try {
                    // br is null when exec failed (no getprop); os.arch is used below.
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(cpuAbi))
        {
            try
            {
                // Fallback maps "i686" to "x86" and returns any other os.arch value as is, for
                // example "aarch64"; if the property is absent, toLowerCase throws, the error is
                // printed and the result stays "".
                String arch = System.getProperty("os.arch").toLowerCase();
                if (arch != null && arch.contains("i686")) {
                    cpuAbi = "x86";
                } else {
                    cpuAbi = arch;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return cpuAbi;
    }

    /**
     * Reads only the first line of /proc/meminfo, for example "MemTotal:  3882032 kB", which
     * splits on whitespace into "MemTotal:", "3882032" and "kB" and returns 3882032, a size in kB.
     * Any read or parse failure, or a line with fewer than two fields, gives 0.
     */
    public static long getTotalMemory() {
        String memInfoLine = "";
        FileReader fr = null;
        BufferedReader br = null;
        String[] components;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr);
            memInfoLine = br.readLine();
            if (memInfoLine != null) {
                components = memInfoLine.split("\\s+");
                if (components != null && components.length > 1 && components[1] != null) {
                    return Long.parseLong(components[1].trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
                fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0l;
    }


    /**
     * Prefers the system's active network; if there is none, takes the first entry of
     * getAllNetworkInfo that reports isConnected. A null ConnectivityManager leaves the field
     * unchanged.
     */
    public static void refreshActiveNetwork(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork == null) {
                final NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (NetworkInfo networkInfo : networkInfos) {
                        if (networkInfo != null && networkInfo.isConnected()) {
                            activeNetwork = networkInfo;
                            break;
                        }
                    }
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Other
    ///////////////////////////////////////////////////////////////////////////

    public static String getUserAgent(Context context) {
        // The application context is used so the temporary WebView below is not tied to a caller's
        // Activity.
        context = context.getApplicationContext();
        // API 17 and later read the default user agent without creating a WebView; older versions
        // build a WebView, read its user agent and destroy it, with any failure giving "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return WebSettings.getDefaultUserAgent(context);
        } else {
            String userAgent = "";
            try {
                WebView webView = new WebView(context);
                webView.getSettings().setSavePassword(false);
                userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
            } catch (Exception e) {
                userAgent = "";
            }
            return userAgent;
        }
    }

    /**
     * Returns an address only when the active network is connected. On mobile data it takes the
     * first non-loopback IPv4 address in interface enumeration order; on Wi-Fi it decodes
     * WifiInfo's integer address. Other network types, no match, or a SocketException give "".
     */
    public static String getIpAddress2(Context context) {
        String ip = "";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                            .getNetworkInterfaces(); enNetI.hasMoreElements();) {
                        NetworkInterface netI = enNetI.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = netI
                                .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {

                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                final int ipAddress = wifiInfo.getIpAddress();
                ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                        + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                return ip;
            }
        }
        return ip;
    }
}
