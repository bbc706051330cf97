/*
 * Tests two InMobi classes under Robolectric: how PublicKeyConfig round-trips through JSON and
 * checks for blank fields, and the JSON that CellTowerInfo builds for each cell type.
 */
package com.inmobi;

import static org.junit.Assert.*;

import android.telephony.*;
import com.inmobi.commons.core.configs.PublicKeyConfig;
import com.inmobi.signals.celltower.CellTowerInfo;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMobiTest {
	/** Writing b() and reading it back with a(json) keeps every value; c() is false when any field is blank. */
	@Test public void publicKeyConfig() throws Exception {
		JSONObject j = new PublicKeyConfig().b();
		for (Iterator<String> k = j.keys(); k.hasNext();) {
			String n = k.next();
			// Prefixing each default value with 9 makes every value differ from the defaults, so a
			// field that is not read back would show in the compare.
			j.put(n, "9" + j.get(n));
		}
		PublicKeyConfig c = new PublicKeyConfig();
		c.a(j);
		assertEquals(j.toString(), c.b().toString());
		assertEquals("9010001", c.getExponent());
		assertEquals("91", c.getVersion());
		assertTrue(c.c());
		for (Iterator<String> k = j.keys(); k.hasNext();) {
			String n = k.next();
			// Each key in turn is set to a single space on a fresh copy, so exactly one field is
			// blank per check and the key names the failing field in the message.
			c.a(new JSONObject(j.toString()).put(n, " "));
			assertFalse(n, c.c());
		}
	}

	/** GSM, CDMA, WCDMA and LTE cells give their ids, signal and type in toJson. */
	@Test public void cellTowers() throws Exception {
		List<String> l = new ArrayList<>();
		CellInfo[] cells = {
			new CellInfoGsm(0, true, 0, new CellIdentityGsm(11, 12, 1, 1, "310", "260", null, null, l), new CellSignalStrengthGsm(-71, 0, 0)),
			new CellInfoCdma(0, true, 0, new CellIdentityCdma(22, 21, 23, 0, 0, null, null), new CellSignalStrengthCdma(-72, -10, -1, -1, -1)),
			new CellInfoWcdma(0, true, 0, new CellIdentityWcdma(31, 32, 33, 1, "310", "260", null, null, l, null), new CellSignalStrengthWcdma(-99, 0, -73, 0)),
			new CellInfoLte(0, true, 0, new CellIdentityLte(310, 260, 42, 43, 41), new CellSignalStrengthLte(-90, -74, -10, 0, 0, 0), new CellConfigLte())};
		// The expected id strings put 310260 first and the plmn argument second for every cell
		// except the CDMA one.
		String[] ids = {"310260#plmn#11#12##", "310260#21#22#23", "310260#plmn#31#32#33#", "310260#plmn#41#42##43"};
		for (int i = 0; i < 4; i++) {
			JSONObject j = new CellTowerInfo(cells[i], "310260", "plmn", i + 5).toJson();
			assertEquals(ids[i], j.remove("id"));
			assertEquals(i + 5, j.remove("nt"));
			assertEquals(1, j.length());
			// Each cell's signal is built as -71 minus its index, so after id and nt are removed
			// the one key left must hold that value, for example -74 for LTE.
			assertEquals(-71 - i, j.get(j.keys().next()));
		}
	}
}
