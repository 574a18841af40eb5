/*
 * Binder plumbing for the pay call, with a Stub side and a Proxy side in the same shape as the
 * callback interface. The Proxy writes the token, the map and the callback's binder, blocks until
 * the service replies, and reads back the result string. The Stub reads in the same order, turns
 * the binder back into an IRemoteServiceCallback and calls pay.
 */
package com.gardatec.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Remote payment service of the wallet app. Written by hand in the shape aidl generates.
 * pay takes the order map and the client callback and returns the JSON result
 * (statusCode, info, result).
 */
public interface ITenpayService extends IInterface {

	String pay(Map params, IRemoteServiceCallback callback) throws RemoteException;

	public static abstract class Stub extends Binder implements ITenpayService {
		private static final String DESCRIPTOR = "com.gardatec.android.service.ITenpayService";
		static final int TRANSACTION_pay = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITenpayService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ITenpayService) {
				return (ITenpayService) iin;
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
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_pay:
				data.enforceInterface(DESCRIPTOR);
				// The map is rebuilt with this class's loader; a map written by writeMap comes
				// back as a HashMap.
				Map params = data.readHashMap(getClass().getClassLoader());
				// asInterface returns null for a null binder, so pay can receive a null callback.
				IRemoteServiceCallback callback = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
				String result = this.pay(params, callback);
				reply.writeNoException();
				// The result string follows the no-exception marker, the same order in which
				// Proxy.pay reads them back.
				reply.writeString(result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITenpayService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public String pay(Map params, IRemoteServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeMap(params);
					// A null callback is sent as a null binder.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// This blocks the calling thread until the service returns, which is why pay
					// runs on a worker thread.
					mRemote.transact(TRANSACTION_pay, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
