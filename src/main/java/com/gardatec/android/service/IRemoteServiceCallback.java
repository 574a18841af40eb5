/*
 * Binder plumbing for a single callback method, startActivity. A local Stub subclass receives
 * calls in onTransact, while asInterface gives binders from other processes a Proxy that packs the
 * same arguments into a Parcel. Both sides must write and read in the same order: interface token,
 * package name, class name, then a presence flag followed by the Bundle.
 */
package com.gardatec.android.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the wallet service calls to make the client start one of its Activities. Written by
 * hand in the shape aidl generates.
 */
public interface IRemoteServiceCallback extends IInterface {

	void startActivity(String packageName, String className, Bundle extras) throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.gardatec.android.service.IRemoteServiceCallback";
		static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in the same
			// process returns it directly instead of a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// This is non-null only when the binder lives in this process and was attached with
			// the same descriptor.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IRemoteServiceCallback) {
				return (IRemoteServiceCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's query for the interface descriptor.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_startActivity:
				// Rejects a parcel whose interface token is not DESCRIPTOR before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String className = data.readString();
				// A flag of 1 means a Bundle follows and 0 means null, which matches the Proxy's
				// encoding.
				Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				this.startActivity(packageName, className, extras);
				// Marks a normal return; readException on the calling side checks for this marker.
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteServiceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void startActivity(String packageName, String className, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(className);
					if (extras != null) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flags 0 make this a blocking call that waits for the reply.
					mRemote.transact(TRANSACTION_startActivity, data, reply, 0);
					// Rethrows any exception the remote side wrote into the reply.
					reply.readException();
				} finally {
					// Both parcels come from a pool and are returned in finally, even when
					// transact throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
