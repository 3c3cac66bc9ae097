/*
 * greenDAO mapping for SystemNotify and the SYSTEM_NOTIFY table. Properties lists each column with
 * an ordinal, and createTable, bindValues and readEntity all keep that same order. Writing binds
 * id at position 1 and the nine strings at 2 to 10. Reading fills a SystemNotify from cursor
 * columns offset to offset + 9. After an insert, updateKeyAfterInsert puts the new row id back on
 * the entity.
 */
package cn.brivenix.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_NOTIFY", in the form greenDAO's generator gives.
 */
public class SystemNotifyDao extends AbstractDao<SystemNotify, Long> {

    public static final String TABLENAME = "SYSTEM_NOTIFY";

    public static class Properties {
        /**
         * The ordinal is the column's index, with id first; it must agree with createTable and
         * with the offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Isread = new Property(3, String.class, "isread", false, "ISREAD");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property MTitle = new Property(5, String.class, "mTitle", false, "M_TITLE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property BText = new Property(7, String.class, "bText", false, "B_TEXT");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        public final static Property LinkUrl = new Property(9, String.class, "linkUrl", false, "LINK_URL");
    }

    public SystemNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database is a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_NOTIFY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TYPE\" TEXT,\"PHONE\" TEXT,\"ISREAD\" TEXT,\"LOGO\" TEXT,\"M_TITLE\" TEXT," +
                "\"CONTENT\" TEXT,\"B_TEXT\" TEXT,\"DATE\" TEXT,\"LINK_URL\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemNotify entity) {
        // Clearing first matters when the statement is reused, so values from the previous entity
        // do not carry into this one.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, which is NULL, so SQLite assigns the next id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The array follows column order; index i is bound at position i + 2. For example, type
        // goes to 2, isread to 4 and linkUrl to 10.
        String[] values = {entity.getType(), entity.getPhone(), entity.getIsread(), entity.getLogo(),
                entity.getMTitle(), entity.getContent(), entity.getBText(), entity.getDate(), entity.getLinkUrl()};
        for (int i = 0; i < values.length; i++) {
            // A null string stays unbound and is stored as NULL, and readString gives it back as
            // null.
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemNotify entity) {
        // This overload wraps the raw SQLite statement and reuses the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SystemNotify readEntity(Cursor cursor, int offset) {
        SystemNotify entity = new SystemNotify();
        // The two-step form lets the same column reading fill either a new entity or an existing
        // one.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemNotify entity, int offset) {
        // The offset points at the _id column; each later field is read one column further on, in
        // the Properties order.
        entity.setId(readKey(cursor, offset));
        entity.setType(readString(cursor, offset + 1));
        entity.setPhone(readString(cursor, offset + 2));
        entity.setIsread(readString(cursor, offset + 3));
        entity.setLogo(readString(cursor, offset + 4));
        entity.setMTitle(readString(cursor, offset + 5));
        entity.setContent(readString(cursor, offset + 6));
        entity.setBText(readString(cursor, offset + 7));
        entity.setDate(readString(cursor, offset + 8));
        entity.setLinkUrl(readString(cursor, offset + 9));
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemNotify entity, long rowId) {
        // The generated row id is copied onto the entity, so later updates find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemNotify entity) {
        // A null entity gives a null key here, but hasKey below calls getId directly and so needs
        // a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SystemNotify entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets rows be updated, which SystemNotifyActivity relies on through
        // updateInTx.
        return true;
    }
}
