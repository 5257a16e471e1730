/*
 * Holds one record with an id pair, names, program data, offsets and a back link to another
 * entry's id, and stores it in MapDB through the nested CustomSerializer. CustomSerializer writes
 * every field in a fixed order, putting the NULL_VALUE marker in place of null strings, and
 * deserialize reads the same order back. Identity rests on internalID and dbId: equals and
 * hashCode use both, while compareTo uses internalID alone. instantiate takes internalID from an
 * IDProvider, and register hands a finished entry to that provider.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.io.IOException;
import java.io.Serializable;

import org.mapdb.DataInput2;
import org.mapdb.DataOutput2;
import org.mapdb.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Entry implements Serializable, Comparable<Entry> {
    
    public static final String COPYRIGHT =
            "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2016.\n" + 
          "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Northwind Labs\n\n";   
    
    private static final Logger L = LoggerFactory.getLogger(Entry.class);
    
    /**
     * Serializer.
     *
     */
    static class CustomSerializer implements Serializer<Entry>, Serializable {

	    /**
	     * Changing this value breaks Java deserialization of CustomSerializer instances saved with
	     * the old value.
	     */
	    private static final long serialVersionUID = 10L;

        /* (non-Javadoc)
	     * @see org.mapdb.Serializer#serialize(org.mapdb.DataOutput2, java.lang.Object)
	     */
	    @Override
	    public void serialize(DataOutput2 out, Entry value) throws IOException {
	    	// The write order here is the storage format. deserialize must read each field in this
	    	// exact order, so adding, removing or moving a field means changing both methods
	    	// together.
	    	try {
	            out.writeInt(value.internalID);
	            // dbId gets no null marker, unlike the other strings, so deserialize reads it back
	            // as a plain string.
	            out.writeUTF(value.dbId);
	            // A null string is written as NULL_VALUE and turned back into null on read,
	            // because writeUTF takes a real string.
	            if (value.getName() != null) {
	            	out.writeUTF(value.getName());
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            // Ints and booleans are written raw because they cannot be null.
	            out.writeInt(value.backID);
	            if (value.backOrdinalPos != null) {
	            	out.writeUTF(value.backOrdinalPos);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.impactName != null) {
	            	out.writeUTF(value.impactName);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.impactType != null) {
	            	out.writeUTF(value.impactType);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            // intOE and intOS are stored next to their string forms. On read they are set
	            // directly and not parsed again from the strings.
	            out.writeInt(value.intOE);
	            out.writeInt(value.intOS);
	            out.writeBoolean(value.isResource);
	            if (value.language != null) {
	            	out.writeUTF(value.language);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.offsetEnd != null) {
	            	out.writeUTF(value.offsetEnd);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.offsetStart != null) {
	            	out.writeUTF(value.offsetStart);
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.ordinalPos != null) {
	            	out.writeUTF(value.ordinalPos);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.parent != null) {
	            	out.writeUTF(value.parent);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.getProgramName() != null) {
	            	out.writeUTF(value.getProgramName());	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.programPath != null) {
	            	out.writeUTF(value.programPath);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.programType != null) {
	            	out.writeUTF(value.programType);	
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.startRow != null) {
	            	out.writeUTF(value.startRow);
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            out.writeBoolean(value.isLinkage);
	            out.writeInt(value.varSize);
	            if (value.info != null) {
	            	out.writeUTF(value.info);
	            } else {
	            	out.writeUTF(NULL_VALUE);
	            }
	            if (value.progID != null) {
	            	out.writeUTF(value.progID);
	            } else {
	            out.writeUTF(NULL_VALUE);
	            }
	        
	    	} catch (RuntimeException ex) {
	    		// Any runtime failure, such as one from a missing dbId, is logged and rethrown as
	    		// an IOException, which is the only checked exception this method declares.
	    		L.error("exception at serialization", ex);
	    		throw new IOException(ex);
	    	}
	    }

	    /* (non-Javadoc)
	     * @see org.mapdb.Serializer#deserialize(org.mapdb.DataInput2, int)
	     */
	    @Override
	    public Entry deserialize(DataInput2 in, int available) throws IOException {
	    	Entry entry = null;
	    	try {
	            // The first two reads must be internalID then dbId, matching the first two writes,
	            // because they feed the constructor.
	            entry = new Entry(in.readInt(), in.readUTF());
	            String tmp = in.readUTF();
	            // Only a value other than the marker is set, so a field written as NULL_VALUE
	            // keeps its null default after construction.
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.setName(tmp);
	            }
	            // backID is assigned directly, not through setBackID, so reading a self-linked
	            // entry does not log the cycle message.
	            entry.backID = in.readInt();
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.backOrdinalPos = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.impactName = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.impactType = tmp;
	            }
	            entry.intOE = in.readInt();
	            entry.intOS = in.readInt();
	            entry.isResource = in.readBoolean();
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.language = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.offsetEnd = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.offsetStart = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.ordinalPos = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.parent = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.setProgramName(tmp);
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.programPath = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.programType = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.startRow = tmp;
	            }
	            entry.isLinkage = in.readBoolean();
	            entry.varSize = in.readInt();
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.info = tmp;
	            }
	            tmp = in.readUTF();
	            if (!NULL_VALUE.equals(tmp)) {
	            	entry.progID = tmp;
	            }
	    	} catch (RuntimeException ex) {
	    		L.error("exception at deserialization", ex);
	    		throw new IOException(ex);
	    	}
	    	// On failure the catch rethrows, so this method never returns the null it starts with.
	    	return entry;
	    }

	    public int fixedSize() {
	        // In MapDB, -1 marks a serializer with variable size, which is needed here because the
	        // UTF strings vary in length.
	        return -1;
	    }
	}
    
	/**
	 * Reads compare against this exact text, so changing it makes entries stored earlier decode
	 * the old marker as a real string.
	 */
	private static final String NULL_VALUE = "EZ_NULL_VALUE"; // written in place of null strings
	
	public boolean isResource = false;
    /**
     * Together with dbId, this is the whole identity used by equals, hashCode and, on its own, by
     * compareTo.
     */
    int internalID = 0;	
    String dbId;
    /**
     * Stays -1 until setBackID is called.
     */
    private int backID = -1; 
    private String impactType;
    String impactName, ordinalPos, backOrdinalPos;
    private String offsetStart, offsetEnd;
    /**
     * These hold numeric copies of offsetStart and offsetEnd. Only setOffsetStart, setOffsetEnd
     * and deserialize change them.
     */
    private int intOS, intOE;
    private boolean isLinkage = false;
    private String programName;
    private String name;
    public String programPath, language,startRow,parent,programType;
    /**
     * Stays -1 until it is assigned.
     */
    public int varSize = -1;
    public String info;
    protected String progID; // internal program ID
    
    /**
     * Other fields keep their defaults; deserialize fills them after this call.
     */
    public Entry(int internalID, String dbId) {
        this.internalID = internalID;
        this.dbId = dbId;
    }

    public int getInternalID() {
        return internalID;
    }

    public String getDbId() {
        return dbId;
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the programName
     */
    public String getProgramName() {
        return programName;
    }
    
	/**
	 * @param programName the programName to set
	 */
	public void setProgramName(String programName) {
    	this.programName = programName;
    }
    
	public int getIntOS() {
		return intOS;
	}
	
	public int getIntOE() {
		return intOE;
	}

    /**
     * @return the offset start
     */
    public String getStringOffsetStart() {
        return offsetStart;
    }
    /**
     * @return the offset end
     */
    public String getStringOffsetEnd() {
        return offsetEnd;
    }    

	/**
	 * @param offsetStart the offsetStart to set
	 */
    public void setOffsetStart(String offsetStart) {
        // A null argument is ignored, so the earlier string and int stay unchanged.
        if (offsetStart != null) {
            this.offsetStart = offsetStart;
            // The string and its int are kept in step; for example "42" sets offsetStart to "42"
            // and intOS to 42. A non-numeric string throws NumberFormatException before intOS
            // changes, but offsetStart has already been updated.
            this.intOS = Integer.valueOf(offsetStart);
        }
    }

    /**
	 * @param offsetEnd the offsetEnd to set
	 */
    public void setOffsetEnd(String offsetEnd) {
        if (offsetEnd != null) {
            this.offsetEnd = offsetEnd;
            // Same rule as setOffsetStart: "128" sets offsetEnd to "128" and intOE to 128.
            this.intOE = Integer.valueOf(offsetEnd);
        }
    }
    
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	buf.append("Entity(intid=").append(internalID).append("; id=").append(dbId).append("; backID=").append(backID);
    	buf.append("; impactType=").append(impactType).append("; impactName=").append(impactName);
    	buf.append("; ordinalPos=").append(ordinalPos).append("; backOrdinalPos=").append(backOrdinalPos);
    	buf.append("; programName=").append(programName).append("; name=").append(name);
    	buf.append(")");
    	return buf.toString();
    }

    public void setImpactType(String impactType) {
        this.impactType = impactType;
    }

    public String getImpactType() {
        return impactType;
    }

    public int getBackID() {
        return backID;
    }

    public void setBackID(int backID) {
        // A self-link is only logged at info level and is still stored.
        if (internalID == backID) {
            L.info("cycle: id=backid={}, dbid={}", internalID, dbId); 
        }
        this.backID = backID;
    }

    public void setIsLinkage(boolean isLinkage) {
        this.isLinkage = isLinkage;
    }

    public boolean isLinkage() {
        return isLinkage;
    }
    
    @Override
	public int compareTo(Entry o) {
		int res = 0;
		// The only way this check fails is when o is null, and then the result is 0.
		if (o instanceof Entry) {
			Entry other = (Entry)o;
			// Comparing directly avoids the overflow that subtracting the ids could cause; for
			// example 3 against 7 gives -1. Two entries with the same internalID but different
			// dbIds compare as 0 even though equals returns false for them.
			res = internalID == other.internalID ? 0 : (internalID > other.internalID ? 1 : -1);
		}
		return res;
	}
    
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Follows the usual 31-based scheme: a null dbId with internalID 5 gives 31*(31*1+0)+5 =
		// 966.
		result = prime * result + ((dbId == null) ? 0 : dbId.hashCode());
		result = prime * result + internalID;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class matching means an instance of a subclass never equals a plain Entry, even
		// when both ids match.
		if (getClass() != obj.getClass())
			return false;
		Entry other = (Entry) obj;
		if (dbId == null) {
			if (other.dbId != null)
				return false;
		} else if (!dbId.equals(other.dbId))
			return false;
		if (internalID != other.internalID)
			return false;
		return true;
	}
    
    public static Entry instantiate(IDProvider idProvider, String dbID) {
        // TODO extra check dbID
        Entry entry = new Entry(idProvider.newID(), dbID);
        return entry;
    }
    
    public static void register(IDProvider idProvider, Entry entry) {
        // Throws instead of skipping, so a null provider or entry fails at once rather than being
        // silently left unregistered.
        if (idProvider != null && entry != null) {
            idProvider.register(entry);
        } else {
            throw new RuntimeException("idProvider or entry is null!");
        }
    }
		
}
