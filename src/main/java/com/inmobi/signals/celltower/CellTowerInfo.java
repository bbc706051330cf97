/*
 * Turns one Android CellInfo record into a JSON summary holding a '#'-joined cell identifier, a
 * signal level in dBm and a caller-supplied network type. The four-argument constructor checks the
 * record's concrete type: CDMA ids come from buildCellId, while GSM, WCDMA and LTE ids come from
 * buildCellIdWithIndices. A record of any other type leaves every field at its default. The
 * no-argument constructor and the setters fill the same fields directly, and toJson reads whatever
 * they hold.
 */
package com.inmobi.signals.celltower;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;

import com.inmobi.commons.core.utilities.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CellTowerInfo {
    /**
     * Log tag used when toJson fails.
     */
    private static final String TAG = CellTowerInfo.class.getSimpleName();
    private int networkType;
    private String cellId;
    /**
     * Stays 0 when no cell type matched; toJson leaves it out only when it equals
     * Integer.MAX_VALUE.
     */
    private int signalStrength;


    public CellTowerInfo() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CellTowerInfo(CellInfo cellInfo, String mccmnc, String plmn, int nwType) {

        // networkType is assigned only inside a matched branch, so for other record types nwType
        // is ignored.
        if (cellInfo instanceof CellInfoGsm) {
            this.networkType = nwType;
            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
            signalStrength = cellInfoGsm.getCellSignalStrength().getDbm();
            CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
            // GSM has no scrambling or physical cell value here, so -1 and Integer.MAX_VALUE are
            // passed to leave those two slots empty.
            cellId = buildCellIdWithIndices(mccmnc , plmn ,
                    cellIdentityGsm.getLac(), cellIdentityGsm.getCid(), -1, Integer.MAX_VALUE);
        } else if (cellInfo instanceof CellInfoCdma) {
            this.networkType = nwType;
            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
            signalStrength = cellInfoCdma.getCellSignalStrength().getDbm();
            CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
            // CDMA ids omit plmn and use system, network and base station ids, for example
            // "310260#4#5#6".
            cellId = buildCellId(mccmnc, cellIdentityCdma.getSystemId(),
                    cellIdentityCdma.getNetworkId(), cellIdentityCdma.getBasestationId());
        } else {
            // Only this branch checks SDK_INT at run time, requiring API 18 or higher before
            // treating the record as WCDMA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {
                this.networkType = nwType;
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                signalStrength = cellInfoWcdma.getCellSignalStrength().getDbm();
                CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
                this.cellId = this.buildCellIdWithIndices(mccmnc, plmn, cellIdentityWcdma.getLac(),
                        cellIdentityWcdma.getCid(), cellIdentityWcdma.getPsc(), Integer.MAX_VALUE);
            } else if (cellInfo instanceof CellInfoLte) {
                this.networkType = nwType;
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                signalStrength = cellInfoLte.getCellSignalStrength().getDbm();
                CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                // LTE puts tac and ci into the lac and cid slots and supplies its pci, with -1 in
                // the scrambling slot.
                cellId = buildCellIdWithIndices(mccmnc , plmn ,
                        cellIdentityLte.getTac(), cellIdentityLte.getCi(), -1, cellIdentityLte.getPci());
            }
        }
    }


    /**
     * Joins four values with '#' and no placeholders, so the result always has four fields.
     */
    public String buildCellId(String mccMnc, int systemId, int networkId, int basestationId) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(mccMnc).append("#").append(systemId)
                .append("#").append(networkId).append("#").append(basestationId);
        return strBuilder.toString();
    }

    /**
     * Always yields six fields. A primaryScramblingCode of -1 and a pci of Integer.MAX_VALUE
     * become empty fields. For example, "310260", "T", 100, 2000, -1, MAX_VALUE gives
     * "310260#T#100#2000##", and pci 7 instead ends it with "##7".
     */
    public String buildCellIdWithIndices(String mccmnc, String plmn, int lac, int cid, int primaryScramblingCode, int pci) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(mccmnc).append("#").append(plmn).append("#").append(lac)
                .append("#").append(cid).append("#")
                .append(primaryScramblingCode == -1 ? "" : primaryScramblingCode)
                .append("#").append(pci == Integer.MAX_VALUE ? "" : pci);
        return strBuilder.toString();
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public JSONObject toJson() {
        JSONObject jso = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so an unset cellId leaves no
            // "id" entry.
            jso.put("id", cellId);
            if(signalStrength != Integer.MAX_VALUE){
                // The signal key name is rebuilt by decode, with all three keys equal to
                // encodedBytes[4].
                byte key = (byte) encodedBytes[4];
                byte keyCopy = (byte) key;
                jso.put(decode(key, keyCopy, (byte) keyCopy).intern(), signalStrength);
            }
            jso.put("nt", networkType);

        } catch (JSONException e) {
            // Logs the error; the object filled so far is still returned.
            Logger.a(Logger.InternalLogLevel.INTERNAL, TAG, "Error while converting CellTowerInfo to string.", e);
        }
        return jso;
    }


    private static final byte[] encodedBytes = {9, -3, 88, -52, 0};
    private static int encodedOffset = 236;

    // Rebuilds an obfuscated string from encodedBytes
    private static String decode(int valueKey, int indexKey, int lengthKey) {
        // The value starts at 115 + 2*valueKey, and each next byte subtracts the next source byte.
        // Source reads start at 4 - 2*indexKey, because index is advanced before reading. Length
        // is 2 - 3*lengthKey, so lengthKey -1 gives 5 bytes.
        int index = 3 - indexKey * 2;
        int outIndex = 0;
        byte[] source = encodedBytes;
        int value = valueKey * 2 + 115;
        int length = 2 - lengthKey * 3;
        byte[] out = new byte[length];
        if(source == null) {
            value = index + -value;
        }
        while(true) {
            out[outIndex] = (byte)value;
            if(++outIndex == length) {
                // Hibyte 0 maps each byte to the char of its unsigned value.
                return new String(out, 0);
            }
            index++;
            value += -source[index];
        }
    }
}
