package sk.ixrirel.hurban.watch.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch profile. Its records are kept in insertion order, and their ids grow with that order.
 */
public class Profile {
	public int id = -1;
	public String name = null;
	public int type = 0;
	public int brand = -1;
	public String model = null;
	public String description = null;
	public int wound = 0;
	public String imageName = null;
	public boolean setupNextImage = false;
	public int actPeriod = -1;
	public List<Record> records = new ArrayList<Profile.Record>();// Array list
																	// vsetkych
																	// zaznamov
																	// ku
																	// kazdemu
																	// profilu
	public float smallSecondXOffsetPerc = Config.DEFAULT_SMALL_SECOND_X_OFFSET_PERC;
	public float smallSecondYOffsetPerc = Config.DEFAULT_SMALL_SECOND_Y_OFFSET_PERC;

	public boolean showSmallSecondPreview = false;

	public boolean actRecordSaved = false;

	/**
	 * Constructor ku kazdemu profilu
	 * 
	 * @param pId
	 * @param pName
	 * @param pType
	 * @param pBrand
	 * @param pModel
	 * @param pDescription
	 * @param pWound
	 * @param pImageName
	 * @param pSetupNextImage
	 * @param pActPeriod
	 */
	public Profile(int pId, String pName, int pType, int pBrand, String pModel,
			String pDescription, int pWound, String pImageName,
			boolean pSetupNextImage, int pActPeriod) {
		this.id = pId;
		this.name = pName;
		this.type = pType;
		this.brand = pBrand;
		this.model = pModel;
		this.description = pDescription;
		this.wound = pWound;
		this.imageName = pImageName;
		this.setupNextImage = pSetupNextImage;
		this.actPeriod = pActPeriod;
	}

	/**
	 * Metoda na pridavanie zaznamu
	 * 
	 * @param pInternetTimeMilisec
	 * @param pLocalTimeMilisec
	 * @param pWatchTimeMilisec
	 * @param period
	 */
	public void addRecord(long pInternetTimeMilisec, long pLocalTimeMilisec,
			long pWatchTimeMilisec, int period) {
		// Record is an inner class, so it can only be created through a Profile instance.
		Record newRecord = new Record();
		// Do id sa ulozi id posledneho zaznamu +1
		if (records.size() == 0) {
			newRecord.id = 0;
		} else {
			// The next id is the last id plus one, not the list size. With ids 0,1,2 and index 0
			// removed, the next record gets 3. Removing the last record lets its id be handed out
			// again.
			newRecord.id = records.get(records.size() - 1).id + 1;
		}
		newRecord.internetTimeMilisec = pInternetTimeMilisec;
		newRecord.localTimeMilisec = pLocalTimeMilisec;
		newRecord.watchTimeMilisec = pWatchTimeMilisec;
		newRecord.period = period;
		records.add(newRecord);
	}

	/**
	 * The int parameter selects ArrayList.remove(int), which removes by position. An index at or
	 * past the size is ignored, but a negative one reaches remove and throws
	 * IndexOutOfBoundsException.
	 */
	public void removeRecord(int index) {
		if (index < records.size()) {
			records.remove(index);
		}
	}

	public void clearRecords() {
		records.clear();
	}

	/**
	 * Keby bolo treba pridat ine udaje ku zaznamom, pridat sem.
	 */
	public class Record {
		public int id;
		public long internetTimeMilisec;
		public long localTimeMilisec;
		public long watchTimeMilisec;
		public int period;

		public int getId() {
			return id;
		}

		public long getInternetTimeMilisec() {
			return internetTimeMilisec;
		}

		public long getLocalTimeMilisec() {
			return localTimeMilisec;
		}

		public long getWatchTimeMilisec() {
			return watchTimeMilisec;
		}

		public int getPeriod() {
			return period;
		}
	}// Record
}
