/*
 * Builds, once per process, a table from integer keys to the drawable resource ids of flag images,
 * and hands it out through static methods. The table lives in the single CountryFlags instance
 * held by a nested holder class. The JVM creates that instance the first time getInstance reads
 * the holder, and the constructor fills the table during that creation. getFlags and
 * initReferences both go through getInstance, so whichever runs first pays the build cost and
 * later calls reuse the same SparseIntArray.
 */
package ru.pelrorex.api;

import android.util.SparseIntArray;

import ru.pelrorex.R;

public class CountryFlags {

    /**
     * Maps each key to a drawable id. SparseIntArray keeps unboxed ints in parallel arrays, so no
     * Integer object is made per entry. It is assigned only in initFlags, during construction.
     */
    private SparseIntArray mFlags;

    /**
     * Private, so the holder's field is the only place an instance is made, and the table is
     * complete before the instance becomes reachable.
     */
    private CountryFlags() {
        initFlags();
    }

    /**
     * Reading SingletonHolder.sInstance triggers that class's initialization on first use. The JVM
     * runs it once and makes other threads wait, so concurrent first calls share one fully built
     * table without explicit locking.
     */
    private static CountryFlags getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Only forces the singleton into existence, building the table before the first getFlags call.
     * getFlags does the same lazily, so leaving this call out changes only when the work happens,
     * not the results.
     */
    @Deprecated
    public static void initReferences() {
        getInstance();
    }

    /**
     * Returns the shared table itself, not a copy, so a put or delete by one caller is seen by
     * every later caller. Lookups use get(key), which yields 0 for an absent key, or get(key,
     * valueIfKeyNotFound) to pick another default. For example, get(1323) gives
     * R.drawable.flag_1323.
     */
    public static SparseIntArray getFlags() {
        return getInstance().mFlags;
    }

    public static void eraseReferences() {
    }

    /**
     * Each key maps to the drawable whose name ends in the same number, so adding an entry also
     * needs a flag_<key> drawable. R.drawable fields are generated at build time, and a reference
     * to a missing resource stops compilation.
     */
    private void initFlags() {
        mFlags = new SparseIntArray();
        // Key 0 is an ordinary entry pointing at flag_0. A plain get(int) also returns 0 for an
        // absent key, and that 0 is not this entry's resource id, so reaching flag_0 for an
        // unknown key takes an explicit lookup of key 0.
        mFlags.put(0, R.drawable.flag_0);
        // The keys follow no numeric order. SparseIntArray keeps its keys sorted and finds each
        // one by binary search, so insertion order does not affect lookups. It only affects build
        // cost, because an out-of-order put shifts the later array entries.
        mFlags.put(1323, R.drawable.flag_1323);
        mFlags.put(1322, R.drawable.flag_1322);
        mFlags.put(1315, R.drawable.flag_1315);
        mFlags.put(1411, R.drawable.flag_1411);
        mFlags.put(1326, R.drawable.flag_1326);
        mFlags.put(1500, R.drawable.flag_1500);
        mFlags.put(1476, R.drawable.flag_1476);
        mFlags.put(1501, R.drawable.flag_1501);
        mFlags.put(1413, R.drawable.flag_1413);
        mFlags.put(1387, R.drawable.flag_1387);
        mFlags.put(1417, R.drawable.flag_1417);
        mFlags.put(1418, R.drawable.flag_1418);
        mFlags.put(1373, R.drawable.flag_1373);
        mFlags.put(1332, R.drawable.flag_1332);
        mFlags.put(1341, R.drawable.flag_1341);
        mFlags.put(1419, R.drawable.flag_1419);
        mFlags.put(1420, R.drawable.flag_1420);
        mFlags.put(1421, R.drawable.flag_1421);
        mFlags.put(1365, R.drawable.flag_1365);
        mFlags.put(1422, R.drawable.flag_1422);
        mFlags.put(1423, R.drawable.flag_1423);
        mFlags.put(1302, R.drawable.flag_1302);
        mFlags.put(1424, R.drawable.flag_1424);
        mFlags.put(1349, R.drawable.flag_1349);
        mFlags.put(1385, R.drawable.flag_1385);
        mFlags.put(1506, R.drawable.flag_1506);
        mFlags.put(1333, R.drawable.flag_1333);
        mFlags.put(1371, R.drawable.flag_1371);
        mFlags.put(1364, R.drawable.flag_1364);
        mFlags.put(1425, R.drawable.flag_1425);
        mFlags.put(1296, R.drawable.flag_1296);
        mFlags.put(1478, R.drawable.flag_1478);
        mFlags.put(1363, R.drawable.flag_1363);
        mFlags.put(1396, R.drawable.flag_1396);
        mFlags.put(1370, R.drawable.flag_1370);
        mFlags.put(1426, R.drawable.flag_1426);
        mFlags.put(1427, R.drawable.flag_1427);
        mFlags.put(1502, R.drawable.flag_1502);
        mFlags.put(1299, R.drawable.flag_1299);
        mFlags.put(1295, R.drawable.flag_1295);
        mFlags.put(1310, R.drawable.flag_1310);
        mFlags.put(1350, R.drawable.flag_1350);
        mFlags.put(1428, R.drawable.flag_1428);
        mFlags.put(1391, R.drawable.flag_1391);
        mFlags.put(1379, R.drawable.flag_1379);
        mFlags.put(1430, R.drawable.flag_1430);
        mFlags.put(1402, R.drawable.flag_1402);
        mFlags.put(1431, R.drawable.flag_1431);
        mFlags.put(1378, R.drawable.flag_1378);
        mFlags.put(1432, R.drawable.flag_1432);
        mFlags.put(1470, R.drawable.flag_1470);
        mFlags.put(1495, R.drawable.flag_1495);
        mFlags.put(1287, R.drawable.flag_1287);
        mFlags.put(1509, R.drawable.flag_1509);
        mFlags.put(1291, R.drawable.flag_1291);
        mFlags.put(1433, R.drawable.flag_1433);
        mFlags.put(1434, R.drawable.flag_1434);
        mFlags.put(1435, R.drawable.flag_1435);
        mFlags.put(1481, R.drawable.flag_1481);
        mFlags.put(1318, R.drawable.flag_1318);
        mFlags.put(1293, R.drawable.flag_1293);
        mFlags.put(1309, R.drawable.flag_1309);
        mFlags.put(1383, R.drawable.flag_1383);
        mFlags.put(1508, R.drawable.flag_1508);
        mFlags.put(1510, R.drawable.flag_1510);
        mFlags.put(1393, R.drawable.flag_1393);
        mFlags.put(1491, R.drawable.flag_1491);
        mFlags.put(1344, R.drawable.flag_1344);
        mFlags.put(1497, R.drawable.flag_1497);
        mFlags.put(1381, R.drawable.flag_1381);
        mFlags.put(1351, R.drawable.flag_1351);
        mFlags.put(1330, R.drawable.flag_1330);
        mFlags.put(1348, R.drawable.flag_1348);
        mFlags.put(1353, R.drawable.flag_1353);
        // A key put a second time replaces its earlier value, because put overwrites an existing
        // mapping. Only the last line for a given key would take effect.
        mFlags.put(1329, R.drawable.flag_1329);
        mFlags.put(1321, R.drawable.flag_1321);
        mFlags.put(1288, R.drawable.flag_1288);
        mFlags.put(1297, R.drawable.flag_1297);
        mFlags.put(1346, R.drawable.flag_1346);
        mFlags.put(1304, R.drawable.flag_1304);
        mFlags.put(1306, R.drawable.flag_1306);
        mFlags.put(1324, R.drawable.flag_1324);
        mFlags.put(1436, R.drawable.flag_1436);
        mFlags.put(1290, R.drawable.flag_1290);
        mFlags.put(1392, R.drawable.flag_1392);
        mFlags.put(1380, R.drawable.flag_1380);
        mFlags.put(1338, R.drawable.flag_1338);
        mFlags.put(1437, R.drawable.flag_1437);
        mFlags.put(1358, R.drawable.flag_1358);
        mFlags.put(1314, R.drawable.flag_1314);
        mFlags.put(1343, R.drawable.flag_1343);
        mFlags.put(1505, R.drawable.flag_1505);
        mFlags.put(1408, R.drawable.flag_1408);
        mFlags.put(1335, R.drawable.flag_1335);
        mFlags.put(1498, R.drawable.flag_1498);
        mFlags.put(1369, R.drawable.flag_1369);
        mFlags.put(1472, R.drawable.flag_1472);
        mFlags.put(1438, R.drawable.flag_1438);
        mFlags.put(1410, R.drawable.flag_1410);
        mFlags.put(1374, R.drawable.flag_1374);
        mFlags.put(1439, R.drawable.flag_1439);
        mFlags.put(1339, R.drawable.flag_1339);
        mFlags.put(1376, R.drawable.flag_1376);
        mFlags.put(1331, R.drawable.flag_1331);
        mFlags.put(1440, R.drawable.flag_1440);
        mFlags.put(1390, R.drawable.flag_1390);
        mFlags.put(1367, R.drawable.flag_1367);
        mFlags.put(1325, R.drawable.flag_1325);
        mFlags.put(1289, R.drawable.flag_1289);
        mFlags.put(1398, R.drawable.flag_1398);
        mFlags.put(1388, R.drawable.flag_1388);
        mFlags.put(1441, R.drawable.flag_1441);
        mFlags.put(1442, R.drawable.flag_1442);
        mFlags.put(1328, R.drawable.flag_1328);
        mFlags.put(1484, R.drawable.flag_1484);
        mFlags.put(1443, R.drawable.flag_1443);
        mFlags.put(1368, R.drawable.flag_1368);
        mFlags.put(1444, R.drawable.flag_1444);
        mFlags.put(1384, R.drawable.flag_1384);
        mFlags.put(1361, R.drawable.flag_1361);
        mFlags.put(1503, R.drawable.flag_1503);
        mFlags.put(1386, R.drawable.flag_1386);
        mFlags.put(1313, R.drawable.flag_1313);
        mFlags.put(1483, R.drawable.flag_1483);
        mFlags.put(1336, R.drawable.flag_1336);
        mFlags.put(1445, R.drawable.flag_1445);
        mFlags.put(1334, R.drawable.flag_1334);
        mFlags.put(1462, R.drawable.flag_1462);
        mFlags.put(1359, R.drawable.flag_1359);
        mFlags.put(1511, R.drawable.flag_1511);
        mFlags.put(1366, R.drawable.flag_1366);
        mFlags.put(1375, R.drawable.flag_1375);
        mFlags.put(1382, R.drawable.flag_1382);
        mFlags.put(1446, R.drawable.flag_1446);
        mFlags.put(1303, R.drawable.flag_1303);
        mFlags.put(1492, R.drawable.flag_1492);
        mFlags.put(1355, R.drawable.flag_1355);
        mFlags.put(1372, R.drawable.flag_1372);
        mFlags.put(1465, R.drawable.flag_1465);
        mFlags.put(1316, R.drawable.flag_1316);
        mFlags.put(1307, R.drawable.flag_1307);
        mFlags.put(1467, R.drawable.flag_1467);
        mFlags.put(1507, R.drawable.flag_1507);
        mFlags.put(1320, R.drawable.flag_1320);
        mFlags.put(1489, R.drawable.flag_1489);
        mFlags.put(1447, R.drawable.flag_1447);
        mFlags.put(1499, R.drawable.flag_1499);
        mFlags.put(1448, R.drawable.flag_1448);
        mFlags.put(1357, R.drawable.flag_1357);
        mFlags.put(1399, R.drawable.flag_1399);
        mFlags.put(1305, R.drawable.flag_1305);
        mFlags.put(1449, R.drawable.flag_1449);
        mFlags.put(1485, R.drawable.flag_1485);
        mFlags.put(1285, R.drawable.flag_1285);
        mFlags.put(1450, R.drawable.flag_1450);
        mFlags.put(1327, R.drawable.flag_1327);
        mFlags.put(1474, R.drawable.flag_1474);
        mFlags.put(1477, R.drawable.flag_1477);
        mFlags.put(1466, R.drawable.flag_1466);
        mFlags.put(1294, R.drawable.flag_1294);
        mFlags.put(1490, R.drawable.flag_1490);
        mFlags.put(1416, R.drawable.flag_1416);
        mFlags.put(1479, R.drawable.flag_1479);
        mFlags.put(1412, R.drawable.flag_1412);
        mFlags.put(1469, R.drawable.flag_1469);
        mFlags.put(1475, R.drawable.flag_1475);
        mFlags.put(1404, R.drawable.flag_1404);
        mFlags.put(1394, R.drawable.flag_1394);
        mFlags.put(1347, R.drawable.flag_1347);
        mFlags.put(1401, R.drawable.flag_1401);
        mFlags.put(1429, R.drawable.flag_1429);
        mFlags.put(1480, R.drawable.flag_1480);
        mFlags.put(1319, R.drawable.flag_1319);
        mFlags.put(1493, R.drawable.flag_1493);
        mFlags.put(1451, R.drawable.flag_1451);
        mFlags.put(1452, R.drawable.flag_1452);
        mFlags.put(1301, R.drawable.flag_1301);
        mFlags.put(1453, R.drawable.flag_1453);
        mFlags.put(1308, R.drawable.flag_1308);
        mFlags.put(1362, R.drawable.flag_1362);
        mFlags.put(1395, R.drawable.flag_1395);
        mFlags.put(1454, R.drawable.flag_1454);
        mFlags.put(1461, R.drawable.flag_1461);
        mFlags.put(1455, R.drawable.flag_1455);
        mFlags.put(1456, R.drawable.flag_1456);
        mFlags.put(1405, R.drawable.flag_1405);
        mFlags.put(1356, R.drawable.flag_1356);
        mFlags.put(1300, R.drawable.flag_1300);
        mFlags.put(1457, R.drawable.flag_1457);
        mFlags.put(1298, R.drawable.flag_1298);
        mFlags.put(1317, R.drawable.flag_1317);
        mFlags.put(1389, R.drawable.flag_1389);
        mFlags.put(1415, R.drawable.flag_1415);
        mFlags.put(1464, R.drawable.flag_1464);
        mFlags.put(1504, R.drawable.flag_1504);
        mFlags.put(1458, R.drawable.flag_1458);
        mFlags.put(1360, R.drawable.flag_1360);
        mFlags.put(1292, R.drawable.flag_1292);
        mFlags.put(1311, R.drawable.flag_1311);
        mFlags.put(1463, R.drawable.flag_1463);
        mFlags.put(1487, R.drawable.flag_1487);
        mFlags.put(1494, R.drawable.flag_1494);
        mFlags.put(1407, R.drawable.flag_1407);
        mFlags.put(1471, R.drawable.flag_1471);
        mFlags.put(1482, R.drawable.flag_1482);
        mFlags.put(1406, R.drawable.flag_1406);
        mFlags.put(1400, R.drawable.flag_1400);
        mFlags.put(1342, R.drawable.flag_1342);
        mFlags.put(1340, R.drawable.flag_1340);
        mFlags.put(1286, R.drawable.flag_1286);
        mFlags.put(1312, R.drawable.flag_1312);
        mFlags.put(1414, R.drawable.flag_1414);
        mFlags.put(1377, R.drawable.flag_1377);
        mFlags.put(1352, R.drawable.flag_1352);
        mFlags.put(1468, R.drawable.flag_1468);
        mFlags.put(1473, R.drawable.flag_1473);
        mFlags.put(1345, R.drawable.flag_1345);
        mFlags.put(1459, R.drawable.flag_1459);
        mFlags.put(1403, R.drawable.flag_1403);
        mFlags.put(1496, R.drawable.flag_1496);
        mFlags.put(1354, R.drawable.flag_1354);
        mFlags.put(1460, R.drawable.flag_1460);
        // After this put, the class changes the table no further. Every getFlags call hands out
        // this same populated instance.
        mFlags.put(1337, R.drawable.flag_1337);
    }

    /**
     * The holder's static field is initialized only when first read. That gives lazy, once-only
     * construction of CountryFlags without synchronized methods.
     */
    private static class SingletonHolder {
        private static final CountryFlags sInstance = new CountryFlags();
    }
}
