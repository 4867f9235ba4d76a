/*
 * STAND-IN for com.serenegiant.usb.USBMonitor of saki4510t's UVCCamera (no registry serves it).
 * Only the members the app calls. It watches the USB devices that Android's UsbManager reports
 * (checked at register() and then every second; under Robolectric its USB shadow attaches and
 * removes them) and tells the listener, on the main thread: onAttach for a device that appears,
 * onConnect once the app's permission for the device is there (asked from UsbManager when
 * missing; the answer comes back as a broadcast), onDisconnect and onDettach when it goes away,
 * onCancel when the permission is refused.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class USBMonitor {
    private static final long CHECK_INTERVAL_MS = 1000;

    private final Context mContext;
    private final UsbManager mUsbManager;
    private final OnDeviceConnectListener mListener;
    private final String mPermissionAction = "com.serenegiant.USB_PERMISSION." + hashCode();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Devices seen at the last check, by their device name. */
    private final Map<String, UsbDevice> mAttached = new HashMap<>();
    private final Map<String, UsbControlBlock> mCtrlBlocks = new HashMap<>();
    private boolean mRegistered;
    private boolean mDestroyed;

    private final Runnable mDeviceCheck = new Runnable() {
        @Override
        public void run() {
            checkDevices();
            if (mRegistered) {
                mHandler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    private final BroadcastReceiver mPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                connect(device);
            } else {
                mListener.onCancel(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mContext = context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mListener = listener;
    }

    public synchronized void register() {
        if (mDestroyed) {
            throw new IllegalStateException("already destroyed");
        }
        if (!mRegistered) {
            mRegistered = true;
            // Only the permission answer is received here. The library's monitor also registers
            // for UsbManager's device-detached broadcast, while this one sees removals only
            // through the one-second check.
            ContextCompat.registerReceiver(mContext, mPermissionReceiver, new IntentFilter(mPermissionAction),
                    ContextCompat.RECEIVER_EXPORTED);
            mHandler.post(mDeviceCheck);
        }
    }

    public synchronized void unregister() {
        if (mRegistered) {
            mRegistered = false;
            mHandler.removeCallbacks(mDeviceCheck);
            mContext.unregisterReceiver(mPermissionReceiver);
            mAttached.clear();
        }
    }

    public synchronized void destroy() {
        unregister();
        for (UsbControlBlock block : mCtrlBlocks.values()) {
            block.close();
        }
        mCtrlBlocks.clear();
        mDestroyed = true;
    }

    /**
     * Connects at once when the app holds the permission, else asks UsbManager for it.
     */
    public synchronized void requestPermission(final UsbDevice device) {
        if (device == null || mDestroyed) {
            return;
        }
        if (mUsbManager.hasPermission(device)) {
            mHandler.post(() -> connect(device));
        } else {
            Intent answer = new Intent(mPermissionAction).setPackage(mContext.getPackageName());
            mUsbManager.requestPermission(device, PendingIntent.getBroadcast(mContext, 0, answer,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public List<UsbDevice> getDeviceList() {
        return new ArrayList<>(mUsbManager.getDeviceList().values());
    }

    public Iterator<UsbDevice> getDevices() {
        return getDeviceList().iterator();
    }

    public UsbDeviceInfo getDeviceInfo(UsbDevice device) {
        UsbDeviceInfo info = new UsbDeviceInfo();
        if (device != null) {
            // Only the product name is filled in. The library's info also carries the
            // manufacturer, USB version, device version and serial.
            info.product = device.getProductName();
        }
        return info;
    }

    private void checkDevices() {
        Map<String, UsbDevice> now = mUsbManager.getDeviceList();
        for (UsbDevice device : new ArrayList<>(mAttached.values())) {
            if (!now.containsKey(device.getDeviceName())) {
                mAttached.remove(device.getDeviceName());
                UsbControlBlock block = mCtrlBlocks.remove(device.getDeviceName());
                if (block != null) {
                    block.close();
                    mListener.onDisconnect(device, block);
                }
                mListener.onDettach(device);
            }
        }
        for (UsbDevice device : now.values()) {
            if (mRegistered && !mAttached.containsKey(device.getDeviceName())) {
                mAttached.put(device.getDeviceName(), device);
                mListener.onAttach(device);
            }
        }
    }

    private void connect(UsbDevice device) {
        if (mDestroyed) {
            return;
        }
        UsbControlBlock block = mCtrlBlocks.get(device.getDeviceName());
        boolean createNew = block == null;
        if (createNew) {
            UsbDeviceConnection connection = mUsbManager.openDevice(device);
            if (connection == null) {
                mListener.onCancel(device);
                return;
            }
            block = new UsbControlBlock(device, connection);
            mCtrlBlocks.put(device.getDeviceName(), block);
        }
        mListener.onConnect(device, block, createNew);
    }

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /**
     * An open connection to a USB device; closed when the device goes away.
     */
    public static final class UsbControlBlock {
        /**
         * Holds only the device and its connection. The library's block also gives the file
         * descriptor, vendor and product IDs, and bus and device numbers that UVCCamera.open
         * reads.
         */
        private final UsbDevice mDevice;
        private UsbDeviceConnection mConnection;

        UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            mDevice = device;
            mConnection = connection;
        }

        public UsbDevice getDevice() {
            return mDevice;
        }

        public synchronized boolean isClosed() {
            return mConnection == null;
        }

        public synchronized void close() {
            // Only closes the connection. The library's close also releases claimed interfaces,
            // calls the listener's onDisconnect and removes the block from its monitor.
            if (mConnection != null) {
                mConnection.close();
                mConnection = null;
            }
        }
    }

    public static class UsbDeviceInfo {
        public String product;
    }
}
