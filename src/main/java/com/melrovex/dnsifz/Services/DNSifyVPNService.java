/*
 * Runs an Android VpnService that builds a VPN interface whose DNS servers, excluded apps, address
 * families and MTU come from the default shared preferences, and keeps a notification listing the
 * chosen servers. onStartCommand acts on the stop_vpn, start_vpn and destroy extras: start_vpn
 * hands the service to a new worker thread running TunnelRunnable, and the other two clear running
 * and interrupt that thread. The static helpers take the service and write its public fields;
 * connectTunnel opens and protects a UDP channel, then calls establishVpn, which fills the DNS
 * fields that updateNotification displays. updateNotification needs notificationBuilder from
 * initNotification, and both DNS methods need the preferences loaded by onCreate.
 */
package com.melrovex.dnsifz.Services;

import common.CompatHelper;
import common.NotificationHelper;
import common.ServiceReceiver;
import common.TunnelRunnable;
import common.VpnConstants;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.system.OsConstants;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.melrovex.dnsifz.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.HashSet;
import java.util.Set;

/**
 * DNSify VPN Service
 */

public class DNSifyVPNService extends VpnService {
    
    // Variables
    
    public final String proxyHost = "127.0.0.1";
    public final int proxyPort = 9040;
    
    /**
     * Thread running the TunnelRunnable started on start_vpn. The stop_vpn path and onDestroy
     * check it for null before interrupting, then set it back to null.
     */
    public Thread workerThread;
    /**
     * Descriptor returned by Builder.establish() in establishVpn; establish() returns null when
     * the app is not prepared for VPN use. It is closed on revoke and on the destroy extra.
     */
    public ParcelFileDescriptor vpnInterface;
    /**
     * UDP channel opened, protected and connected by connectTunnel, then switched to non-blocking;
     * it is closed on revoke and on the destroy extra.
     */
    public DatagramChannel tunnelChannel;
    
    /**
     * Registered in onCreate for the action taken from VpnConstants, and unregistered in
     * onDestroy.
     */
    public ServiceReceiver receiver;
    
    /**
     * Created together with notificationBuilder by initNotification; both are dropped when the
     * worker thread is stopped, so the next start builds them afresh.
     */
    public NotificationHelper notifier;
    public NotificationCompat.Builder notificationBuilder;
    
    /**
     * Set to true just before the worker thread starts, and set to false on every stop path before
     * the thread is interrupted.
     */
    public boolean running = true;
    /**
     * Only read here, in updateNotification, to choose between the running and paused labels.
     */
    public boolean dnsActive = false;
    /**
     * Once true, updateNotification no longer posts the notification; set by onDestroy and by the
     * destroy extra, and not reset anywhere in this class.
     */
    public boolean destroyed = false;
    
    /**
     * Loaded in onCreate; establishVpn and updateNotification read the IPv6 switch through this
     * field, so onCreate must run before either.
     */
    public SharedPreferences preferences;
    /**
     * Copied from preferences by establishVpn and shown by updateNotification; the IPv6 pair stays
     * null until establishVpn runs with the IPv6 switch on.
     */
    public String dnsServer, ipv4Dns1, ipv4Dns2, ipv6Dns1, ipv6Dns2;
    
    /** We don't use a Binder */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
    
    /** Called when the VPN permission is revoked */
    @Override
    public final void onRevoke() {
        // Close ParcelFileDescriptor
        if (vpnInterface != null) {
            // A close failure is only logged, so the channel below is still closed before
            // super.onRevoke() runs.
            try {
                vpnInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("DNSifyVPNService", "No se pudo cerrar el ParceFileDescriptor - " + e);
            }
        }
        
        // Close DatagramChannel
        if (tunnelChannel != null) {
            try {
                tunnelChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DNSifyVPNService", "No se pudo cerrar el DatagramChannel - " + e);
            }
        }
        
        // Call VpnService's method
        super.onRevoke();
    }
    
    /**
     * Registers the receiver, loads preferences and, on Android 8.0 and later, creates and
     * registers the notification channel that notifications need on those releases.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // Used only for the action string the receiver's IntentFilter matches.
        VpnConstants vpnConstants = new VpnConstants(2);
        
        // Register ServiceReceiver
        receiver = new ServiceReceiver(7, this);
        
        // From Android 13 the registration goes through CompatHelper.registerReceiverCompat; older
        // releases call registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CompatHelper.registerReceiverCompat(this, receiver, new IntentFilter(vpnConstants.action));
        } else {
            registerReceiver(receiver, new IntentFilter(vpnConstants.action));
        }
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Descripción de las notificaciones
        // (es necesaria para Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = name.toString();
            // prepareChannels runs before createChannel; the channel takes the app name as its
            // description and becomes usable only once createNotificationChannel registers it.
            CompatHelper.prepareChannels();
            
            NotificationChannel notificationChannel = CompatHelper.createChannel(getString(R.string.app_name));
            
            notificationChannel.setDescription(description);
            CompatHelper.applyChannelSettings(notificationChannel);
            
            // Registrar notificación
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
    
    /**
     * Unregisters the receiver, marks the service destroyed so updateNotification stops posting,
     * and stops the worker; notifier.cancel() expects a notifier whenever workerThread is
     * non-null.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // Unregester ServiceReceiver
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        
        // mientras onDestroy finaliza, destroy se cambia a true
        destroyed = true;
        // mientras onDestroy finaliza, running se cambia a false
        running = false;
        
        // detener workerThread y parar VPN
        if (workerThread != null) {
            // interrupt() only signals the thread; it keeps running until it notices the
            // interrupt.
            workerThread.interrupt();
            workerThread = null;
            notifier.cancel();
            notifier = null;
            notificationBuilder = null;
        }
    }
    
    /** Handles the stop_vpn, start_vpn and destroy extras */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a START_STICKY service after killing
        // it; then no extra is handled.
        if (intent != null) {
            // Only the first extra that is set acts, in the order stop_vpn, start_vpn, destroy, so
            // an intent carrying both stop_vpn and destroy only stops the worker.
            if (intent.getBooleanExtra("stop_vpn", false)) {
                // With no worker this is a no-op; otherwise the notification and its builder are
                // dropped so initNotification rebuilds them on the next start.
                if (workerThread != null) {
                    running = false;
                    workerThread.interrupt();
                    workerThread = null;
                    notifier.cancel();
                    notifier = null;
                    notificationBuilder = null;
                }
            } else if (intent.getBooleanExtra("start_vpn", false)) {
                // running is set to true before start(), so it already holds when the new thread
                // begins.
                workerThread = new Thread(new TunnelRunnable(25, this));
                running = true;
                workerThread.start();
            } else if (intent.getBooleanExtra("destroy", false)) {
                // destroyed is set first so no later updateNotification call posts the
                // notification again. stopSelf() only asks the system to stop the service, and
                // onDestroy comes later, so the descriptor and channel are closed here directly.
                destroyed = true;
                if (workerThread != null) {
                    running = false;
                    workerThread.interrupt();
                }
                stopSelf();
                
                // cerrar ParcelFileDescriptor
                if (vpnInterface != null) {
                    try {
                        vpnInterface.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("DNSifyVPNService", "No se pudo cerrar el ParceFileDescriptor - " + e);
                    }
                }
                
                // cerrar DatagramChannel
                if (tunnelChannel != null) {
                    try {
                        tunnelChannel.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("DNSifyVPNService", "No se pudo cerrar el DatagramChannel - " + e);
                    }
                }
                
                // notifier is already null if stop_vpn ran before, hence the check.
                if (notifier != null) {
                    notifier.cancel();
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // method again with a null intent.
        return START_STICKY;
    }
    
    /**
     * Establish the VPN
     */
    public final void establishVpn() {
        // Virtual Network Interface Configuration
        new VpnConstants(2);
        
        // Obtener DNS seleccionado
        dnsServer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DNSServer", "");
        
        // Both branches read the IPv4 pair; the IPv6 pair is read only with the switch on. Missing
        // keys come back as empty strings.
        if (!preferences.getBoolean("setting_switch_ipv6", false)) {
            // Obtener DNS IPv4
            ipv4Dns1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IPV4_DNS1", "");
            ipv4Dns2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IPV4_DNS2", "");
        } else {
            // Obtener DNS IPv4
            ipv4Dns1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IPV4_DNS1", "");
            ipv4Dns2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IPV4_DNS2", "");
    
            // Obtener DNS IPv6
            ipv6Dns1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IPV6_DNS1", "");
            ipv6Dns2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IPV6_DNS2", "");
        }
        
        // evitar que apps se conecten a la VPN
        VpnService.Builder builder = new VpnService.Builder();
        // Each preference entry has its own catch, so the outer catch is reached only when the
        // fixed com.android.vending exclusion throws.
        try {
            // addDisallowedApplication throws for a package that is not installed; such a package
            // is skipped and the rest, and com.android.vending, are still added.
            Set<String> appPackages = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getStringSet("pref_apps", new HashSet<>());
            for (String appPackage : appPackages) {
                try {
                    builder.addDisallowedApplication(appPackage);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("DNSifyVPNService", "Aplicaciones excluidas: " + "Exception: " + e);
                    continue;
                }
    
                Log.i("DNSifyVPNService", "Aplicaciones excluidas del VPN: " + appPackage);
            }
            builder.addDisallowedApplication("com.android.vending");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i("DNSifyVPNService", "Aplicaciones excluidas: " + "Exception: " + e);
        }
        
        final String[] prefixes = {"10.0.0", "192.0.2", "198.51.100", "203.0.113", "192.168.50"};
        
        String prefix = null;
        for (final String prefixCandidate : prefixes) {
            try {
                builder.addAddress(prefixCandidate + ".1", 24);
                Log.i("DNSifyVPNService", "VPN ADDRESS" + ": " + prefixCandidate + ".1");
                prefix = prefixCandidate + ".%d";
                break;
            } catch (IllegalArgumentException e) {
                // prueba la siguiente opción
            }
        }
        // Reached only when addAddress threw for every candidate.
        if (prefix == null) {
            // si por alguna razón no se le asigna algún tipo de valor a la IP
            // se le asigna una dirección por defecto
            Log.w("DNSifyVPNService", "prefix nulo, se usara una direccion por defecto");
            builder.addAddress("192.168.50.1", 24);
        }
        
        // The same switch later allows AF_INET6 and adds the IPv6 DNS servers.
        if (preferences.getBoolean("setting_switch_ipv6", false)) {
            // IPv6 address
            builder.addAddress(VpnConstants.defaultIpv6Address(), 48);
            Log.i("DNSifyVPNService", "VPN ADDRESS V6" + ": " + VpnConstants.defaultIpv6Address());
        }
        
        // allowBypass lets apps choose not to use this VPN. Without an address or route of a
        // family, Android blocks that family, so allowFamily lets IPv4 (and IPv6 below) through.
        builder.allowBypass();
        builder.allowFamily(OsConstants.AF_INET);
        if (preferences.getBoolean("setting_switch_ipv6", false)) {
            builder.allowFamily(OsConstants.AF_INET6);
        }
        
        try {
            // null makes the VPN follow the system's default network.
            builder.setUnderlyingNetworks(null);
        } catch (final IllegalStateException e) {
            Log.e("DNSifyVPNService", "Cannot set underlying network");
        }
        
        // setMetered exists only from Android 10; here it marks the VPN as unmetered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMetered(false);
        }
        
        // añadir MTU
        try {
            // Stored as a string with default "1492". For example "1500" gives setMtu(1500), "900"
            // is below 1280 and leaves the MTU to the system, and "abc" throws
            // NumberFormatException, which removes the key so the next run uses the default.
            int mtuSize = Integer.parseInt(preferences.getString("mtu_size", "1492"));
            
            // Solo se aceptan valores entre 1280 y 65535;
            // si no, el tamaño lo define el SO.
            if (mtuSize < 1280 || mtuSize > 65535) {
                Log.i("DNSifyVPNService", "MTU: Tamaño no permitido, el tamaño fue defino por el SO");
            } else {
                builder.setMtu(mtuSize);
            }
        } catch (Exception e) {
            preferences.edit().remove("mtu_size").apply();
            Log.e("DNSifyVPNService", "Exception: MTU: " + e);
            Log.i("DNSifyVPNService", "MTU: Debido a la Exception, el tamaño del MTU fue definido por el SO");
        }
        
        // IPv4 DNS
        if (!preferences.getBoolean("setting_switch_ipv6", false)) {
            if (ipv4Dns2.isEmpty() & !ipv4Dns1.isEmpty()) {
                vpnInterface = builder.setSession(getString(R.string.app_name)).addDnsServer(ipv4Dns1).establish();
            } else {
                vpnInterface = builder.setSession(getString(R.string.app_name))
                        .addDnsServer(ipv4Dns1)
                        .addDnsServer(ipv4Dns2)
                        .establish();
            }
        } else {
            // IPv4 and IPv6 DNS
            
            if (ipv4Dns2.isEmpty() & !ipv6Dns2.isEmpty()) {
                // The dual-stack cases look only at the second servers: IPv4 second empty adds
                // IPv4 1 and both IPv6; IPv6 second empty adds both IPv4 and IPv6 1; both empty
                // adds one of each; neither empty adds all four.
                vpnInterface = builder.setSession(getString(R.string.app_name))
                        .addDnsServer(ipv4Dns1)
                        .addDnsServer(ipv6Dns1)
                        .addDnsServer(ipv6Dns2)
                        .establish();
            } else if (!ipv4Dns2.isEmpty() & ipv6Dns2.isEmpty()) {
                vpnInterface = builder.setSession(getString(R.string.app_name))
                        .addDnsServer(ipv4Dns1)
                        .addDnsServer(ipv4Dns2)
                        .addDnsServer(ipv6Dns1)
                        .establish();
            } else if (ipv4Dns2.isEmpty() & ipv6Dns2.isEmpty()) {
                vpnInterface = builder.setSession(getString(R.string.app_name))
                        .addDnsServer(ipv4Dns1)
                        .addDnsServer(ipv6Dns1)
                        .establish();
            } else {
                vpnInterface = builder.setSession(getString(R.string.app_name))
                        .addDnsServer(ipv4Dns1)
                        .addDnsServer(ipv4Dns2)
                        .addDnsServer(ipv6Dns1)
                        .addDnsServer(ipv6Dns2)
                        .establish();
            }
        }
    }
    
    /**
     * Connect the UDP channel (tunnel) to the given address
     */
    public static void connectTunnel(final DNSifyVPNService service, final InetSocketAddress tunnelAddress) {
        // Any exception, including the failed protect below, is only printed, so on failure
        // establishVpn is not reached and the caller gets no signal.
        try {
            service.tunnelChannel = DatagramChannel.open();
            
            // Protect the tunnel before connecting to avoid loopback.
            if (!service.protect(service.tunnelChannel.socket())) {
                throw new IllegalStateException("Cannot protect the tunnel");
            }
            
            // Connect the channel.
            service.tunnelChannel.connect(tunnelAddress);
            
            // establishVpn runs only after the channel has connected.
            service.tunnelChannel.configureBlocking(false);
            service.establishVpn();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Initialize the Notification
     */
    public static void initNotification(final DNSifyVPNService service) {
        // While notificationBuilder is non-null, later calls do nothing; the stop paths reset it,
        // so a rebuild happens once per start.
        if (service.notificationBuilder == null) {
            // Crear intent
            final Intent intent = new Intent(service, DNSifyVPNService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // passed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
            }
            
            // Crear icono y título de la notificación
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, CompatHelper.CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_small_icon_dns_server);
            notificationBuilder.setContentTitle(service.getString(R.string.app_name));
            notificationBuilder.setContentText("");
            // With setUsesChronometer, the notification shows the time elapsed since this builder
            // was made.
            notificationBuilder.setWhen(System.currentTimeMillis());
            //noinspection deprecation
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setContentIntent(pendingIntent);
            // Ongoing keeps the user from swiping the notification away while the VPN runs.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            
            // sin sonido
            notificationBuilder.setSound(null);
            
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            notificationBuilder.setUsesChronometer(true);
            service.notificationBuilder = notificationBuilder;
            
            service.notifier = new NotificationHelper(service);
        }
    }
    
    /**
     * Update the Notification
     */
    public static void updateNotification(final DNSifyVPNService service) {
        // Creando intent de disconexión (detener VPN)
        final Intent disconnectIntent = new Intent(service, DNSifyVPNService.class);
        // Handled by the destroy branch of onStartCommand. Request code 1 with FLAG_UPDATE_CURRENT
        // keeps a single PendingIntent that each call updates in place.
        disconnectIntent.putExtra("destroy", true);
        PendingIntent pendingDisconnectIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingDisconnectIntent = PendingIntent.getService(service, 1, disconnectIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingDisconnectIntent = PendingIntent.getService(service, 1, disconnectIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        // addAction appends to mActions, so without the clear every update would add another
        // disconnect button.
        service.notificationBuilder.mActions.clear();
        service.notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_stat_stop,
                service.getString(R.string.notif_action_disconnect),
                pendingDisconnectIntent));
        
        // Establecer contenido de notificación avanzada
        if (!service.preferences.getBoolean("setting_switch_ipv6", false)) {
            // añadir el dns seleccionado
            service.notificationBuilder.setContentTitle(service.dnsServer);
        
            // Both modes share the title and sub-text and differ only in the expanded text. The
            // sub-text is dnsServer, a space, then the running or paused label chosen by
            // dnsActive.
            if (!service.preferences.getBoolean("settings_simple_notif", false)) {
                // añadir DNS IPv4
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText("IPv4 DNS 1: " + service.getString(R.string.notif_arrow) + " " + service.ipv4Dns1 +
                        "\n" + "IPv4 DNS 2: " + service.getString(R.string.notif_arrow) + " " + service.ipv4Dns2);
                service.notificationBuilder.setStyle(bigTextStyle);
        
            }
            // añadir el estado del dns
            service.notificationBuilder.setSubText(service.dnsServer + " " + (service.dnsActive ? service.getString(R.string.notif_dns_running) : service.getString(R.string.notif_dns_paused)));
        
        } else {
            // añadir el dns seleccionado
            service.notificationBuilder.setContentTitle(service.dnsServer);
            
            // In IPv6 mode the expanded text lists both IPv4 servers, a blank line, then both IPv6
            // servers.
            if (!service.preferences.getBoolean("settings_simple_notif", false)) {
                // añadir DNS IPv4 y IPv6
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText("IPv4 DNS 1: " + service.getString(R.string.notif_arrow) + " " + service.ipv4Dns1 +
                        "\n" + "IPv4 DNS 2: " + service.getString(R.string.notif_arrow) + " " + service.ipv4Dns2 +
                        "\n\n" + "IPv6 DNS 1: " + service.getString(R.string.notif_arrow) + " " + service.ipv6Dns1 +
                        "\n" + "IPv6 DNS 2: " + service.getString(R.string.notif_arrow) + " " + service.ipv6Dns2);
                service.notificationBuilder.setStyle(bigTextStyle);
                
            }
            // añadir el estado del dns
            service.notificationBuilder.setSubText(service.dnsServer + " " + (service.dnsActive ? service.getString(R.string.notif_dns_running) : service.getString(R.string.notif_dns_paused)));
    
        }
        
        // Posting needs a notifier, a builder and a service that is not destroyed.
        if (service.notifier != null) {
            // Build notification.
            if (service.notificationBuilder != null) {
                if (!service.destroyed) {
                    // Update notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Calling startForeground again with the same id 1 replaces the shown
                        // notification and keeps the service in the foreground.
                        service.startForeground(1, service.notificationBuilder.build());
                    } else {
                        // Below Android 8.0 the notifier's show is called, but only when the
                        // POST_NOTIFICATIONS check reports granted.
                        if (ContextCompat.checkSelfPermission(service, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                            service.notifier.show(service.notificationBuilder.build());
                        }
                    }
                }
            }
        }
    }
}
