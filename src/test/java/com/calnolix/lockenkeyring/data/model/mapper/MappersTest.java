/*
 * Parses server JSON with the application's ObjectMapper into the response models, runs each
 * mapper singleton over them and checks the domain objects produced. JSON is written with single
 * quotes and read through read(), which swaps them for double quotes first. Cases cover lists of
 * per-service replies, single-resource replies, dropping of incomplete entries, numeric codes
 * mapped to enums, dates given as millisecond strings or numbers, and error codes mapped to error
 * enums.
 */
package com.calnolix.lockenkeyring.data.model.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnolix.lockenkeyring.app.MainApplication;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule;
import com.calnolix.lockenkeyring.data.model.AccessPointResponse;
import com.calnolix.lockenkeyring.data.model.GenericListDataResponse;
import com.calnolix.lockenkeyring.data.model.GenericResponse;
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse;
import com.calnolix.lockenkeyring.data.model.GetAdvertisementsServerResponse;
import com.calnolix.lockenkeyring.data.model.KeyResponse;
import com.calnolix.lockenkeyring.data.model.PlanningDetailResponse;
import com.calnolix.lockenkeyring.data.model.PlanningsInfoResponse;
import com.calnolix.lockenkeyring.domain.model.AccessPoint;
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail;
import com.calnolix.lockenkeyring.domain.model.Advertisement;
import com.calnolix.lockenkeyring.domain.model.AdvertisementType;
import com.calnolix.lockenkeyring.domain.model.BatteryStatus;
import com.calnolix.lockenkeyring.domain.model.CalnolixKey;
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyRollMode;
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyStatus;
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyType;
import com.calnolix.lockenkeyring.domain.model.SuspendCalnolixKeyError;
import com.calnolix.lockenkeyring.domain.model.WeekDay;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Server JSON, read with the app's ObjectMapper, through the mappers into domain objects. */
public class MappersTest {

    private final ObjectMapper objectMapper = new ApplicationModule(new MainApplication()).provideObjectMapper();

    /**
     * Every single quote becomes a double quote, so a value containing an apostrophe would be
     * corrupted; the TypeReference keeps the generic type for Jackson.
     */
    private <T> T read(String json, TypeReference<T> type) throws Exception {
        return objectMapper.readValue(json.replace('\'', '"'), type);
    }

    @Test
    public void keysPerServiceKeepNamedKeysAndFlagEmptyOrFailedServices() throws Exception {
        // Three services: s1 has a named key and a nameless one, s2 an empty list, and s3 an HTTP
        // 500 with no body. The extra unknown field in the first key must not make parsing fail.
        List<CalnolixKey> keys = KeysMapper.INSTANCE.map(read("[{'serviceId':'s1','httpCode':200,'jsonResponse':"
                + "{'accountName':'Acme','resourceList':[{'name':'Front','id':7,'expirationDate':'86400000','type':2,"
                + "'status':0,'batteryLevel':2,'suspendedByUser':true,'rollTime':3600000,'rollMode':1,'unknown':1},"
                + "{'id':8,'expirationDate':'-1','type':9,'status':1}]}},"
                + "{'serviceId':'s2','httpCode':200,'jsonResponse':{'accountName':'Empty','resourceList':[]}},"
                + "{'serviceId':'s3','httpCode':500}]",
                new TypeReference<List<GenericResponse<KeyResponse>>>() {}));

        // The nameless key of s1 is dropped; s2 and s3 leave one placeholder each.
        assertEquals(3, keys.size());
        CalnolixKey key = keys.get(0);
        assertEquals("Front", key.getName());
        assertEquals(Integer.valueOf(7), key.getId());
        assertEquals("s1", key.getServiceId());
        assertEquals("Acme", key.getAccountName());
        // expirationDate arrives as a millisecond string; 86400000 ms is one day after the epoch.
        assertEquals(new Date(86400000), key.getExpirationDate());
        // Numeric codes become enums: type 2 gives ISEO_MECHATRONIC, status 0 gives OK,
        // batteryLevel 2 gives LOW and rollMode 1 gives FIXED_DURATION.
        assertEquals(CalnolixKeyType.ISEO_MECHATRONIC, key.getType());
        assertEquals(CalnolixKeyStatus.OK, key.getStatus());
        assertEquals(BatteryStatus.LOW, key.getBatteryLevel());
        assertEquals(CalnolixKeyRollMode.FIXED_DURATION, key.getRollMode());
        assertEquals(Long.valueOf(3600000), key.getRollTime());
        assertTrue(key.getSuspendedByUser());
        // The placeholder for an empty service is flagged as empty, not as an error, and its
        // account name is the service id s2 rather than the accountName Empty.
        assertTrue(keys.get(1).getListEmpty() && !keys.get(1).getServiceIdError());
        assertEquals("s2", keys.get(1).getAccountName());
        // A failed service is flagged as an error and not as empty, even though it has no list.
        assertTrue(keys.get(2).getServiceIdError() && !keys.get(2).getListEmpty());

        // The single-key overload takes its service id from the argument; expirationDate -1
        // becomes null, and type code 7, which maps to no enum, also gives null.
        CalnolixKey single = KeysMapper.INSTANCE.map("s9", read(
                "{'resourceDetail':{'name':'K','expirationDate':'-1','type':7,'status':1}}",
                new TypeReference<GenericSingleDataResponse<KeyResponse>>() {}));
        assertNull(single.getExpirationDate());
        assertNull(single.getType());
        assertEquals(CalnolixKeyStatus.BLOCKED, single.getStatus());
        assertEquals("s9", single.getServiceId());
    }

    @Test
    public void accessPointsCarryPlanningIdsAndLocks() throws Exception {
        List<AccessPoint> accessPoints = AccessPointsMapper.INSTANCE.map(read("[{'serviceId':'s1','httpCode':200,"
                + "'jsonResponse':{'accountName':'Acme','resourceList':[{'id':3,'name':'Gate','plannings':[{'id':4},{'id':5}]}]}},"
                + "{'serviceId':'s2','httpCode':200,'jsonResponse':{'resourceList':[]}}]",
                new TypeReference<List<GenericResponse<AccessPointResponse>>>() {}));
        // Planning ids are collected from the nested planning objects in their order.
        assertEquals(Arrays.asList(4, 5), accessPoints.get(0).getPlanningIds());
        assertEquals("Acme", accessPoints.get(0).getAccountName());
        // An empty resource list still yields one placeholder entry marked as an empty list.
        assertTrue(accessPoints.get(1).getEmptyList());

        // Of an entry with only a name and one with only an id, a single access point survives,
        // and it takes the service id s5 from the argument.
        List<AccessPoint> filtered = AccessPointsMapper.INSTANCE.map(read(
                "{'accountName':'Acme','resourceList':[{'name':'Door'},{'id':1}]}",
                new TypeReference<GenericListDataResponse<AccessPointResponse>>() {}), "s5");
        assertEquals(1, filtered.size());
        assertEquals("s5", filtered.get(0).getServiceId());

        AccessPoint detail = AccessPointDetailMapper.INSTANCE.map(read("{'accountName':'Acme','resourceDetail':"
                + "{'id':3,'name':'Gate','latitude':40.5,'longitude':-3.7,"
                + "'accessPointLocks':[{'name':'L1','lockType':3},{'name':'L2','lockType':1}]}}",
                new TypeReference<GenericSingleDataResponse<AccessPointResponse>>() {}));
        // Coordinates pass through unchanged as doubles, so they are compared exactly.
        assertEquals(40.5, detail.getLatitude(), 0.0);
        // Lock types map per lock in list order: 3 gives ISEO_RFID and 1 gives VIDEX_DIGITAL.
        assertEquals(CalnolixKeyType.ISEO_RFID, detail.getLocks().get(0).getLockType());
        assertEquals(CalnolixKeyType.VIDEX_DIGITAL, detail.getLocks().get(1).getLockType());
    }

    @Test
    public void advertisementsPlanningsAndKeyErrors() throws Exception {
        // Here startDate is epoch milliseconds as a number rather than a string; category 2 maps
        // to ALERT.
        List<Advertisement> advertisements = AdvertisementsMapper.INSTANCE.map(read(
                "[{'id':1,'title':'T','startDate':1000,'category':2,'summary':'S','read':false},{'id':2,'category':1,'body':'<p/>'}]",
                new TypeReference<List<GetAdvertisementsServerResponse>>() {}));
        assertEquals(new Date(1000), advertisements.get(0).getDate());
        assertEquals(AdvertisementType.ALERT, advertisements.get(0).getType());
        // A missing body becomes an empty string, while a missing startDate stays null.
        assertEquals("", advertisements.get(0).getHtmlBody());
        assertFalse(advertisements.get(0).getRead());
        assertEquals("<p/>", advertisements.get(1).getHtmlBody());
        assertNull(advertisements.get(1).getDate());

        // Week-day codes arrive as strings: 1 gives MONDAY and 8 gives HOLIDAY, while 9 matches no
        // day and is dropped.
        assertEquals(Arrays.asList(WeekDay.MONDAY, WeekDay.HOLIDAY), PlanningsInfoMapper.INSTANCE.map(read(
                "{'resourceList':[{'id':1,'startDate':5,'weekDays':['1','8','9']}]}",
                new TypeReference<GenericListDataResponse<PlanningsInfoResponse>>() {})).get(0).getWeekDays());

        // The timetable is keyed by day code and holds only days 1 and 8, yet the detail still
        // lists all eight days.
        AccessPointPlanningDetail detail = PlanningDetailMapper.INSTANCE.map(read(
                "{'resourceDetail':{'id':2,'timetable':{'1':['08:00-14:00'],'8':[]}}}",
                new TypeReference<GenericSingleDataResponse<PlanningDetailResponse>>() {}));
        assertEquals(8, detail.getPlanningDays().size());
        assertEquals(Arrays.asList("08:00-14:00"), detail.getPlanningDays().get(0).getSchedules());
        // Tuesday is absent from the timetable and gets null schedules rather than an empty list;
        // index 7 is the holiday row.
        assertNull(detail.getPlanningDays().get(1).getSchedules());
        assertEquals(WeekDay.HOLIDAY, detail.getPlanningDays().get(7).getWeekDay());

        // For suspension, error code 4002 maps to BLOCKED, while the reactivation mapper returns
        // null for the unknown code 1.
        assertEquals(SuspendCalnolixKeyError.BLOCKED, SuspendKeyErrorMapper.INSTANCE.map(read(
                "{'error':{'code':4002}}", new TypeReference<GenericSingleDataResponse<KeyResponse>>() {})));
        assertNull(ReactivateKeyErrorMapper.INSTANCE.map(read(
                "{'error':{'code':1}}", new TypeReference<GenericSingleDataResponse<KeyResponse>>() {})));
    }
}
