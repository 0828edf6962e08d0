/*
 * Game server entry with id, name and run status, passed between Android components as a
 * Parcelable and compared by id alone. writeToParcel and the CREATOR's readFromParcel must handle
 * the three strings in the same order: id, name, runStatus.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Server implements Parcelable {
    private String id;
    private String name;
    private String runStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Alias of getRunStatus; both return runStatus.
     */
    public String getStatus() {
        return runStatus;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(String runstatus) {
        this.runStatus = runstatus;
    }

    /**
     * Android looks up this static field by name to rebuild Server objects from a Parcel.
     */
    public static final Parcelable.Creator<Server> CREATOR = new Parcelable.Creator<Server>() {

        @Override
        public Server createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Server[] newArray(int size) {
            return createArray(size);
        }

        // Reads fields in the order writeToParcel wrote them; reordering either side swaps values
        // between fields.
        public Server readFromParcel(Parcel source) {
            Server app = new Server();
            app.id = source.readString();
            app.name = source.readString();
            app.runStatus = source.readString();
            return app;
        }

        public Server[] createArray(int size) {
            return new Server[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(runStatus);
    }

    @Override
    public String toString() {
        // Omits runStatus from the text.
        return "Server [id=" + id + ", name=" + name + "]";
    }

	@Override
	public int hashCode() {
		// Built from id only so two servers with the same id hash alike; a null id gives 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal when ids match or are both null, whatever name or runStatus hold.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Server other = (Server) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
    
    
}
