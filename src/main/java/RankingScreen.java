/*
 * Saves and restores the title menu's five ranking names and scores as a single record in the
 * record store named ranking. save writes the five name and score pairs with a DataOutputStream,
 * first to fifth, and load reads them back in the same order into MenuScreen's fields. Both
 * methods swallow every exception. A missing store leaves the menu untouched, but a short record
 * can fail partway through after load has already overwritten the earlier pairs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The hall of fame's storage: the title menu's five names and scores in one record.
 */
public class RankingScreen {

	private BoxGameCanvas game;

	public RankingScreen(BoxGameCanvas game) {
		this.game = game;
	}

	/** Reads the saved five back into the menu; without a record the built-in five stay. */
	public void load() {
		try {
			RecordStore store = RecordStore.openRecordStore("ranking", false);
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				MenuScreen menu = game.menu;
				menu.firstPlayerName = in.readUTF();
				menu.firstPlayerScore = in.readInt();
				menu.secondPlayerName = in.readUTF();
				menu.secondPlayerScore = in.readInt();
				menu.thirdPlayerName = in.readUTF();
				menu.thirdPlayerScore = in.readInt();
				menu.fourthPlayerName = in.readUTF();
				menu.fourthPlayerScore = in.readInt();
				menu.fifthPlayerName = in.readUTF();
				menu.fifthPlayerScore = in.readInt();
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	/** Writes the menu's five names and scores. */
	public void save() {
		try {
			MenuScreen menu = game.menu;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(menu.firstPlayerName);
			out.writeInt(menu.firstPlayerScore);
			out.writeUTF(menu.secondPlayerName);
			out.writeInt(menu.secondPlayerScore);
			out.writeUTF(menu.thirdPlayerName);
			out.writeInt(menu.thirdPlayerScore);
			out.writeUTF(menu.fourthPlayerName);
			out.writeInt(menu.fourthPlayerScore);
			out.writeUTF(menu.fifthPlayerName);
			out.writeInt(menu.fifthPlayerScore);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("ranking", true);
			try {
				// In an empty store, addRecord creates the record, which takes ID 1 as the first
				// one. Otherwise record 1 is overwritten in place, so the store never holds more
				// than that one record.
				if (store.getNumRecords() == 0)
					store.addRecord(data, 0, data.length);
				else
					store.setRecord(1, data, 0, data.length);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
