/*
 * Maps company, employee, group and group-membership records between model objects and the tables
 * behind AdCompanyHelper, which every method here goes through. The private build*Values methods
 * turn a model into ContentValues for inserts and updates, and the static cursorTo* methods turn
 * the row a cursor is on back into a model, with dates stored as millisecond longs and 0 standing
 * for no date. Lookups close their cursor in a finally block, while queryEmployeeCursor and
 * queryGroupMembers hand an open cursor to the caller. Company rows are addressed either by local
 * Id or by CompId, groups and links by group_id, and employees by comp_id with uid or by local id.
 * The synchronized methods lock this instance, so they are ordered only against each other on the
 * same DAO, not against the unsynchronized readers.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.dal.provider.AdCompanyHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CompanyGroupDao {
    /**
     * Read only in the constructor, to build the helper.
     */
    private Context context;
    /**
     * Created once per DAO; every query, insert, update and delete in this class goes through it,
     * deleteGroup by taking its writable database directly.
     */
    private AdCompanyHelper companyProvider;
    public CompanyGroupDao(Context context){
    	this.context=context;
    	this.companyProvider=new AdCompanyHelper(this.context);
    }

    /**
     * Builds a link row tying one member to a group; comp_id comes from the member, not from the
     * group, and a null member gives null values.
     */
    private ContentValues buildGroupUserValues(int groupId, CompanyMember user) {
        ContentValues values = null;
        if (user != null) {
            values = new ContentValues();

            values.put("comp_id", user.compId);
            values.put("group_id", groupId);
            values.put("uid", user.uid);            
        }

        return values;
    }
    
    /**
     * Leaves out id, so saveEmployee's update never changes the row key, and new_msg_count, which
     * in this class only updateNewMsgCount writes; a null ctime is stored as 0. A null employee
     * gives null values.
     */
    private ContentValues buildEmployeeValues(CompanyMember employee) {
        ContentValues values = null;
        if (employee != null) {
            values = new ContentValues();

            values.put("server_id", employee.serverId);
            values.put("comp_id", employee.compId);
            values.put("uid", employee.uid);
            values.put("uname", employee.uname);
            values.put("phone", employee.phone);
            values.put("pic", employee.pic);
            values.put("ctime", employee.ctime == null ? 0 : employee.ctime.getTime());
            values.put("status", employee.status);
            values.put("comp_name", employee.compName);
            values.put("comp_addr", employee.compAddr);
            values.put("remark", employee.remark);
            values.put("email", employee.email);
            values.put("pinyin", employee.pinyin);
            values.put("flag", employee.flag);
        }

        return values;
    }
    
    /**
     * Null in, null out; the local id column is not written.
     */
    private ContentValues buildGroupValues(GroupListInfo group) {
        ContentValues values = null;
        if (group != null) {
            values = new ContentValues();

            values.put("comp_id", group.compId);
            values.put("group_id", group.groupId);
            values.put("group_name", group.groupName);
            values.put("group_type", group.groupType);
        }

        return values;
    }

    /**
     * Company columns use CamelCase names, unlike the snake_case employee and group columns; a
     * null lastUpdateTime is stored as 0. Id is not written, so updateCompany cannot change it.
     */
    private ContentValues buildCompanyValues(CompanyInfo comp) {
        ContentValues values = null;
        if (comp != null) {
            values = new ContentValues();

            values.put("CompId", comp.compId);
            values.put("CompName", comp.compName);
            values.put("CompSign", comp.compSign);
            values.put("CompIcon", comp.compIcon);
            values.put("NewMsg", comp.newMsg);
            values.put("LastMsgId", comp.lastMsgId);
            values.put("LastUpdateTime", comp.lastUpdateTime == null ? 0 : comp.lastUpdateTime.getTime());
            values.put("CompCodeUrl", comp.compCodeUrl);
            values.put("CompCodePath", comp.compCodePath);
            values.put("CompShareUrl", comp.compShareUrl);
            values.put("CompSharePicUrl", comp.compSharePicUrl);
            values.put("CreateUid", comp.createUid);
            values.put("CompType", comp.compType);

        }

        return values;
    }

    /**
     * Reads the row the cursor is on now, so callers position it first; the query must select
     * these four columns. A null cursor gives null.
     */
    public static GroupListInfo cursorToGroup(Cursor cursor) {
        GroupListInfo group = null;
        if (cursor != null) {
            group = new GroupListInfo();
            group.compId = cursor.getInt(cursor.getColumnIndex("comp_id"));
            group.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
            group.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
            group.groupType = cursor.getInt(cursor.getColumnIndex("group_type"));
        }

        return group;
    }
 
    /**
     * Returns the helper's row id, or 0 when comp is null and nothing is inserted.
     */
    public long insertCompany(CompanyInfo comp) {
        long rowId = 0;
        ContentValues values = buildCompanyValues(comp);
        if (values != null) {
            rowId = this.companyProvider.insertCompany(values);
        }

        return rowId;
    }
    
    
	/**
	 * Members are linked by group.groupId, not by the returned row id. Member links are inserted
	 * without a duplicate check, unlike addGroupUsers. group must not be null, because
	 * group.groupMembers is read.
	 */
	public synchronized long insertGroup(GroupListInfo group) {
    	// The helper's return value is passed back unchanged, and no transaction wraps the group
    	// insert and the link inserts, so a failure partway leaves the group with only some links.
    	long groupId = this.companyProvider.insertCompGroup(buildGroupValues(group));
        if (group.groupMembers != null) {
            Iterator<CompanyMember> it = group.groupMembers.iterator();
            while (it.hasNext()) {
                this.companyProvider.insertCompGroupUser(
                		buildGroupUserValues(group.groupId, it.next()));
            }
        }

        return groupId;
    }
	
    /**
     * Reads the current row; a ctime of 0 or less leaves ctime null, flag is not read back, and
     * new_msg_count comes from updateNewMsgCount rather than buildEmployeeValues.
     */
    public static CompanyMember cursorToEmployee(Cursor cursor) {
    	CompanyMember employee = null;
        if (cursor != null) {
        	employee = new CompanyMember();
        	employee.id = cursor.getInt(cursor.getColumnIndex("id"));
        	employee.serverId = cursor.getInt(cursor.getColumnIndex("server_id"));
        	employee.compId = cursor.getInt(cursor.getColumnIndex("comp_id"));
        	employee.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        	employee.uname = cursor.getString(cursor.getColumnIndex("uname"));
        	employee.phone = cursor.getString(cursor.getColumnIndex("phone"));
        	employee.pic = cursor.getString(cursor.getColumnIndex("pic"));
        	long time = cursor.getLong(cursor.getColumnIndex("ctime"));
        	if(time > 0L){
        		employee.ctime = new Date(time);
        	}
        	employee.status = cursor.getInt(cursor.getColumnIndex("status"));
        	employee.compName = cursor.getString(cursor.getColumnIndex("comp_name"));
        	employee.compAddr = cursor.getString(cursor.getColumnIndex("comp_addr"));
        	employee.remark = cursor.getString(cursor.getColumnIndex("remark"));
        	employee.email = cursor.getString(cursor.getColumnIndex("email"));
        	employee.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
        	employee.newMsgCount = cursor.getInt(cursor.getColumnIndex("new_msg_count"));
        }

        return employee;
    }
    //以手机号来查找
    public CompanyMember findEmployeeByPhone(String phone) {
    	// Only rows with a positive uid match, so employees saved without a uid are not found by
    	// phone; with several matches the first row the helper returns is used. A null phone is
    	// bound as the text "null".
    	CompanyMember employee = null;
        Cursor cursor = null;
        try {
            cursor = this.companyProvider.queryEmployees(null,
            		"phone=? and uid>0",
            		new String[] { String.valueOf(phone)}, null);
            if (cursor.moveToFirst()) {
            	employee = cursorToEmployee(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return employee;
    }
    //以公司Id来查找
    public CompanyInfo findCompanyById(int compId) {
        // Matches CompId rather than the local Id and returns null when no row has it.
        CompanyInfo compInfo = null;
        Cursor cursor = this.companyProvider.queryCompany(null,
                "CompId=?",
                new String[] { String.valueOf(compId) }, null);
        try {
            if (cursor.moveToFirst()) {
            	compInfo = cursorToCompany(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return compInfo;
    }

    /**
     * Same query as findCompanyById; both return the first row with the given CompId, or null.
     */
    public CompanyInfo getCompany(int compId) {
        CompanyInfo compInfo = null;
        Cursor cursor = this.companyProvider.queryCompany(null,
                "CompId=?",
                new String[] { String.valueOf(compId) }, null);
        try {
            if (cursor.moveToFirst()) {
            	compInfo = cursorToCompany(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return compInfo;
    }

    /**
     * No sort order is passed, so when several companies share a type, which one comes back
     * depends on the helper's default row order.
     */
    public CompanyInfo findCompanyByType(int compType) {
        CompanyInfo compInfo = null;
        Cursor cursor = this.companyProvider.queryCompany(null,
                "CompType=?",
                new String[] { String.valueOf(compType) }, null);
        try {
            if (cursor.moveToFirst()) {
            	compInfo = cursorToCompany(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return compInfo;
    }
    
    /**
     * Reads the current row; a LastUpdateTime of 0, as written for a null date, becomes null
     * again. Callers pass a null projection so every column read here is present.
     */
    public static CompanyInfo cursorToCompany(Cursor cursor) {
        CompanyInfo comp = null;
        if (cursor != null) {
            comp = new CompanyInfo();
            comp.id = cursor.getInt(cursor.getColumnIndex("Id"));
            comp.compId = cursor.getInt(cursor.getColumnIndex("CompId"));
            comp.compName = cursor.getString(cursor.getColumnIndex("CompName"));
            comp.compSign = cursor.getString(cursor.getColumnIndex("CompSign"));
            comp.compIcon = cursor.getString(cursor.getColumnIndex("CompIcon"));
            comp.newMsg = cursor.getInt(cursor.getColumnIndex("NewMsg"));
            comp.lastMsgId = cursor.getInt(cursor.getColumnIndex("LastMsgId"));
            long lastUpdateTime = cursor.getLong(cursor.getColumnIndex("LastUpdateTime"));
            if (lastUpdateTime > 0) {
                comp.lastUpdateTime = new Date(lastUpdateTime);
            }
            comp.compCodeUrl = cursor.getString(cursor.getColumnIndex("CompCodeUrl"));
            comp.compCodePath = cursor.getString(cursor.getColumnIndex("CompCodePath"));
            comp.compShareUrl = cursor.getString(cursor.getColumnIndex("CompShareUrl"));
            comp.compSharePicUrl = cursor.getString(cursor.getColumnIndex("CompSharePicUrl"));
            comp.createUid = cursor.getInt(cursor.getColumnIndex("CreateUid"));
            comp.compType = cursor.getInt(cursor.getColumnIndex("CompType"));
        }

        return comp;
    }

    /**
     * Returns a raw List of CompanyInfo, empty for an empty table; moveToNext from the start
     * position visits each row once.
     */
    public List listCompanies() {
    	List companies = new ArrayList();
        Cursor cursor = this.companyProvider.queryCompany(null, null, null, null);
        try {
            while (cursor.moveToNext()) {
            	CompanyInfo comp = cursorToCompany(cursor);
                if (comp != null) {
                	companies.add(comp);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return companies;
}

/**
 * Employees of one company sorted by pinyin ascending; an unknown compId gives an empty list.
 */
public List listEmployees(int compId) {
	List employees = new ArrayList();
    Cursor cursor = this.companyProvider.queryEmployees(null,
    		"comp_id=?",
            new String[] { String.valueOf(compId) }, "pinyin asc");
    try {
        while (cursor.moveToNext()) {
        	CompanyMember emp = cursorToEmployee(cursor);
            if (emp != null) {
            	employees.add(emp);
            }
        }
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }

    return employees;
}
/**
 * Matches on the local Id, so comp.id must have been filled by an earlier query; a null comp
 * returns false without touching the database. Every company column in the values is overwritten,
 * CompId included.
 */
public synchronized boolean updateCompany(CompanyInfo comp) {
    boolean success = false;
    ContentValues values = buildCompanyValues(comp);
    if (values != null) {
        success = this.companyProvider.updateCompany(values,
        		"Id=?",
                new String[] { String.valueOf(comp.id) });
    }
    return success;
}
/**
 * Updates every employee row with this uid, across all companies holding that user; nothing is
 * added when no row matches.
 */
public void updateNewMsgCount(int uid, int newMsgCnt) {
    ContentValues values = new ContentValues();
    values.put("new_msg_count", newMsgCnt);
    this.companyProvider.updateEmployee(values,
    		"uid=?", new String[] { String.valueOf(uid) });
}

/**
 * Selects only id, since just the row count is needed: a company with two employees holding new
 * messages gives 2. A null cursor counts as 0.
 */
public int countUnreadMembers(int compId) {
	Cursor cursor = this.companyProvider.queryEmployees(
			 new String[] { "id" },
			 "new_msg_count > 0 and comp_id=?",
 			new String[] { String.valueOf(compId) }, null);
 		int rowNum = 0;
    if (cursor != null) {
        rowNum = cursor.getCount();
        cursor.close();
    }
    return rowNum;
}
/**
 * Both deletes run in one transaction: when either throws, endTransaction runs without
 * setTransactionSuccessful, both are rolled back and false is returned. A groupId with no rows
 * still returns true.
 */
public synchronized boolean deleteGroup(int groupId) {
    SQLiteDatabase db = this.companyProvider.getWritableDatabase();
    boolean result = true;
    db.beginTransaction();
    try {
        db.delete("comp_group", "group_id=?",
                new String[] { String.valueOf(groupId) });
        db.delete("comp_group_user", "group_id=?",
                new String[] { String.valueOf(groupId) });

        db.setTransactionSuccessful();
    } catch (Exception e) {
        e.printStackTrace();
        result = false;
    } finally {
        db.endTransaction();
    }

    return result;
}

/**
 * Returns the number of company rows removed; the company's groups, links and employees are left
 * in place.
 */
public synchronized int deleteCompanyById(int compId) {
	 int count = this.companyProvider.deleteCompany(
			 "CompId=?",
                     new String[] { String.valueOf(compId) });

    return count;
}

/**
 * Matches group_id only, so if two companies used the same group_id, the first row the helper
 * returns wins.
 */
public GroupListInfo findGroupById(int groupId) {
	GroupListInfo group = null;
    Cursor cursor = companyProvider.queryCompGroups(null,
            "group_id=?",
            new String[] { String.valueOf(groupId) }, null);
    try {
        if (cursor.moveToFirst()) {
            group = cursorToGroup(cursor);
        }
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }

    return group;
}

/**
 * Groups in the helper's default order; an empty list for a company with none.
 */
public List listGroups(int compId) {
	List groups = new ArrayList();
    Cursor cursor = companyProvider.queryCompGroups(null,
    		"comp_id=?",
            new String[] { String.valueOf(compId) }, null);
    try {
        while (cursor.moveToNext()) {
        	GroupListInfo group = cursorToGroup(cursor);
            if (group != null) {
                groups.add(group);
            }
        }
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }

    return groups;}

/**
 * Two separate deletes with no transaction: the company's groups first, then all its membership
 * links.
 */
public void deleteCompanyGroups(int compId) {
    this.companyProvider.deleteCompGroups("comp_id=?",new String[] { String.valueOf(compId) });
    this.companyProvider.deleteCompGroupUsers("comp_id=?", new String[] { String.valueOf(compId)});
}

/**
 * Only membership links are removed, from every group of that company; the employee row stays,
 * which removeEmployee deletes instead.
 */
public void removeEmployeeFromCompany(int compId, int uid) {
	 this.companyProvider.deleteCompGroupUsers(
	 		"comp_id=? and uid=?",
 		new String[] { String.valueOf(compId), String.valueOf(uid) });
}
public synchronized void deleteEmployeesOfCompany(int compId) {
	this.companyProvider.deleteEmployees(
			"comp_id=?",
          new String[] { String.valueOf(compId)});
}

/**
 * Needs a non-null comp with a positive local id, otherwise returns false; only CompCodePath
 * changes.
 */
public synchronized boolean updateCompanyCodePath(CompanyInfo comp,
        String codePath) {
    boolean success = false;
    if (comp != null && comp.id > 0) {
        ContentValues values = new ContentValues();
        values.put("CompCodePath", codePath);
        if (values != null) {
            success = this.companyProvider.updateCompany(values,
            		"Id=?",
                    new String[] { String.valueOf(comp.id) });
          }
    }

    return success;
}
/**
 * Aliases id to _id, which Android's CursorAdapter requires, and keeps all columns through *; the
 * caller must close the returned cursor.
 */
public Cursor queryEmployeeCursor(int compId) {
   return this.companyProvider.queryEmployees(new String[] {
                    "id as _id", "*" },
    		"comp_id=?",
            new String[] { String.valueOf(compId) },
            "pinyin");
}

/**
 * Link rows whose uid has no employee row get a NULL e.comp_id, fail the comp_id filter and drop
 * out; _id comes from the link row. group must not be null, and the caller closes the cursor.
 */
public Cursor queryGroupMembers(GroupListInfo group) {
   return this.companyProvider.rawQueryCompany(
           "select u.[id] as _id, e.* from comp_group_user as u left join employee as e on u.uid = e.uid where group_id=? and e.comp_id=? order by e.pinyin asc",
           new String[] { String.valueOf(group.groupId), String.valueOf(group.compId) });
}

/**
 * A null where clause deletes every company row; returns the helper's count.
 */
public int deleteAllCompanies() {
    return this.companyProvider.deleteCompany(null, null);
}

//保存到公司通讯录
public void saveEmployee(CompanyMember employee) {
    // A positive local id means the row exists and is updated by id; 0 or less inserts a new row.
    // employee must not be null.
    if (employee.id > 0) {
        this.companyProvider.updateEmployee(buildEmployeeValues(employee),
        		"id=?",
        		new String[] { String.valueOf(employee.id) });
    } else {
        this.companyProvider.insertEmployee(buildEmployeeValues(employee));
    }
}
public synchronized void removeEmployee(int compId, int uid) {
   this.companyProvider.deleteEmployees(
    		"comp_id=? and uid=?",
        	new String[] { String.valueOf(compId), String.valueOf(uid )});
}

 /**
  * 先清空公司表，再插入传入的公司列表。
  */
public boolean insertCompanies(List companies) {
    // A null list changes nothing and returns false; an empty list clears the table and still
    // returns true. Insert results are ignored and no transaction is used, so a failure partway
    // leaves the table partly filled.
    boolean success = false;
    if (companies != null) {
        deleteAllCompanies();
        Iterator it = companies.iterator();
        while (it.hasNext()) {
        	CompanyInfo comp = (CompanyInfo) it.next();
            insertCompany(comp);
        }
        success = true;
    }
    return success;
}
/**
 * Closes the helper's databases; no rows are deleted.
 */
public void clearCompanies() {
    this.companyProvider.closeDatabases();
}

//把联系人添加到组内
public void addGroupUsers(GroupListInfo group, List groupMembers) {
    // Each member gets its own existence query before the insert, so a uid already linked, or
    // repeated later in the list, is linked once. The check uses group.compId while the new link
    // takes the member's compId; group must not be null when the list has members.
    Cursor cursor = null;
    if (groupMembers != null) {
        Iterator it = groupMembers.iterator();
        while (it.hasNext()) {
        	CompanyMember user = (CompanyMember) it.next();

            cursor = this.companyProvider.queryCompGroupUsers(
                    new String[] { "uid" },
                    "comp_id=? and group_id=? and uid=?",
                    new String[] { String.valueOf(group.compId),
                            String.valueOf(group.groupId),
                            String.valueOf(user.uid) }, null);
            if (cursor.getCount() <= 0) {
                this.companyProvider.insertCompGroupUser(buildGroupUserValues(group.groupId, user));
            }
            cursor.close();
        }
    }

    if (cursor != null) {
        cursor.close();
    }
}
/**
 * Looks up one employee by company and uid; null when absent.
 */
public CompanyMember findEmployee(int compId, int uid) {
	CompanyMember emp = null;
    Cursor cursor = null;
    try {
        cursor = this.companyProvider.queryEmployees(null,
        		"comp_id=? and uid=?",
        		new String[] { String.valueOf(compId), String.valueOf(uid)}, null);
        if (cursor.moveToFirst()) {
            emp = cursorToEmployee(cursor);
        }
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }

    return emp;
}
/**
 * Existence is judged by group_id alone, across all companies, and members are not inserted,
 * unlike insertGroup. A null group does nothing.
 */
public void insertGroupIfAbsent(GroupListInfo group) {
    Cursor cursor = null;
    if (group != null) {
        cursor = this.companyProvider
                .queryCompGroups(
                        new String[] { "id" },
                        "group_id=?",
                        new String[] { String.valueOf(group.groupId) },
                        null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return;
        }
        this.companyProvider.insertCompGroup(buildGroupValues(group));
    }

    if (cursor != null) {
        cursor.close();
    }
}
/**
 * 设置本地保存的公司通讯录中所有员工的flag
 */
public synchronized void updateEmployeeFlag(int compId, int flag) {
    // Rows saved afterwards through saveEmployee carry their own flag, so a later
    // deleteEmployeesByFlag with this value removes only rows not saved since with another flag.
    ContentValues values = new ContentValues();
    values.put("flag", flag);
    this.companyProvider.updateEmployee(values, "comp_id=?", 
    		new String[] { String.valueOf(compId) });
}
/**
 * 在本地保存的公司通讯录中删除指定flag的员工
 */
public synchronized void deleteEmployeesByFlag(int compId, int flag) {
	// Both comp_id and flag must match; rows of other companies with the same flag stay.
	this.companyProvider.deleteEmployees(
			"comp_id=? and flag=?",
         	new String[] { String.valueOf(compId), String.valueOf(flag)});
}
/**
 * Matches on CompId, not the local Id used by updateCompany; only CompName changes.
 */
public boolean updateCompanyName(int compId, String compName) {
    boolean success = false;
    ContentValues values = new ContentValues();
    values.put("CompName", compName);
    if (values != null) {
        success = this.companyProvider.updateCompany(values,
        		"CompId=?",
                new String[] { String.valueOf(compId) });
    }

    return success;
   }
//删除分组中的成员
public synchronized void deleteGroupUsers(int groupId, List groupMembers) {
    // One delete per member with no transaction and no comp_id filter, so the link goes from
    // whichever company holds that group_id; a null list does nothing.
    if (groupMembers != null) {
        for (int i = 0; i < groupMembers.size(); i++) {
        	CompanyMember user = (CompanyMember) groupMembers.get(i);
            this.companyProvider.deleteCompGroupUsers(
                    "group_id=? and uid=?",
                    new String[] { String.valueOf(groupId),String.valueOf(user.uid) });
        }
    }
}

/**
 * The names below are the forms the callers use for the methods above.
 */
public int countCompanyMembers(int compId) {
	// Builds every employee object only to count them, unlike countUnreadMembers, which reads just
	// the cursor's row count.
	return listEmployees(compId).size();
}
}
