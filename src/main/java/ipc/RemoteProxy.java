/*
 * Client-side base for binder calls. newRequestParcel starts a request tagged with the descriptor,
 * the caller writes the arguments, and transactAndRead sends the request and returns the reply.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * Always recycles the request. The reply goes to the caller to recycle, except on failure,
     * when it is recycled here. readException rethrows any exception the remote side wrote.
     */
    protected final Parcel transactAndRead(int code, Parcel parcel) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, result, 0);
            result.readException();

            return result;
        }
        catch (RuntimeException | RemoteException e) {
            result.recycle();
            throw e;
        }
        finally {
            parcel.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);

        return parcel;
    }
}
