/*
 * Hand-written form of an AIDL binding with one call, basicTypes, which carries six primitive
 * values and returns nothing. Stub is the receiving Binder, and asInterface gives a caller either
 * the local Stub or a Proxy. The Proxy's writing order must match onTransact's reading order
 * exactly.
 */
package com.alnotia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 两个保活服务（BleService、BleRemoteService）互相绑定用的接口，即 AIDL 生成的形式：
 * 接口、作为 Binder 的 Stub，以及跨进程调用的 Proxy。
 */
public interface IMyAidlInterface extends IInterface {

	void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
			throws RemoteException;

	abstract class Stub extends Binder implements IMyAidlInterface {
		private static final String DESCRIPTOR = "com.alnotia.IMyAidlInterface";
		static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface finds it in the same
			// process.
			attachInterface(this, DESCRIPTOR);
		}

		public static IMyAidlInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// In the same process the object is returned directly and calls skip parcelling;
			// otherwise a Proxy wraps the remote binder.
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IMyAidlInterface) {
				return (IMyAidlInterface) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_basicTypes) {
				// Throws SecurityException if the caller's interface token is not DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				// The boolean travels as an int, nonzero meaning true, matching the Proxy's 1 or
				// 0.
				basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
						data.readDouble(), data.readString());
				reply.writeNoException();
				return true;
			}
			// Answers the system's interface-descriptor query with DESCRIPTOR.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMyAidlInterface {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
								   String aString) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token goes first, then the six values in parameter order, which is the
					// layout onTransact reads.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(anInt);
					data.writeLong(aLong);
					data.writeInt(aBoolean ? 1 : 0);
					data.writeFloat(aFloat);
					data.writeDouble(aDouble);
					data.writeString(aString);
					remote.transact(TRANSACTION_basicTypes, data, reply, 0);
					// Rethrows an exception that the remote side wrote into the reply.
					reply.readException();
				} finally {
					// Parcels come from a pool and go back in finally, even when transact throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
