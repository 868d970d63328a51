/*
 * Serves named bundles of script definitions and metadata rows, built once in a static initializer
 * and stored in two static tables keyed by upper-case bundle name. forName puts the references
 * stored for a name into a new instance, so every instance for that name shares the same
 * underlying table and list. getDefinition and hasDefinition upper-case the requested key to match
 * the upper-case keys the initializer stores. Only "CLOUDANT" is registered; any other name yields
 * an instance with empty definitions and metadata.
 */
package LantaRo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class CloudantSchema {
    /**
     * Maps an upper-case bundle name to its definition table, whose keys are upper-case resource
     * names such as "SYS_TABLES.RSD" and whose values are the script text.
     */
    private static Hashtable<String, Hashtable<String, String>> definitionsByName = new Hashtable<>();
    /**
     * Maps an upper-case bundle name to its metadata rows; initMetadata fills it before any
     * definitions are registered.
     */
    private static Hashtable<String, List<String[]>> metadataByName = new Hashtable<>();
    /**
     * Starts as an empty container, so an instance for an unregistered name answers lookups with
     * null or empty results instead of failing.
     */
    private Hashtable<String, String> definitions = new Hashtable<>();
    private List<String[]> metadata = new ArrayList<>();

    /**
     * Private, so instances come only from forName or getCloudant.
     */
    private CloudantSchema() {
    }

    /**
     * Returns null for a null or empty name or for an unknown key. Example: "sys_tables.rsd"
     * becomes "SYS_TABLES.RSD", which the initializer stored, so its script text is returned.
     */
    public String getDefinition(String name) {
        String result = null;
        if (name != null && name.length() > 0) {
            name = name.toUpperCase();
            if (this.definitions.containsKey(name)) {
                result = this.definitions.get(name);
            }
        }

        return result;
    }

    /**
     * Returns the stored list itself, so for a registered name it is the list held in
     * metadataByName, and any change a caller makes is seen by every instance for that name.
     */
    public List<String[]> getMetadata() {
        return this.metadata;
    }

    /**
     * True only when the name is non-empty and present after upper-casing, because getDefinition
     * yields null in every other case.
     */
    public boolean hasDefinition(String name) {
        return this.getDefinition(name) != null;
    }

    /**
     * Names come out in the table's enumeration order, not in the order the initializer added
     * them.
     */
    public String[] getDefinitionNames() {
        Enumeration keys = this.definitions.keys();
        String[] names = new String[this.definitions.size()];

        // The copy happens in the loop's update clause, so the body is empty; the array was sized
        // from size(), so the index stops at its last slot.
        for(int index = 0; keys.hasMoreElements(); names[index++] = (String)keys.nextElement()) {
            ;
        }

        return names;
    }

    /**
     * Same as forName("Cloudant"), the only name the initializer registers.
     */
    public static CloudantSchema getCloudant() throws DriverException {
        return forName("Cloudant");
    }

    /**
     * Checks only the definition table; a null argument throws NullPointerException from
     * toUpperCase.
     */
    public static boolean isRegistered(String str) {
        str = str.toUpperCase();
        return definitionsByName.containsKey(str);
    }

    /**
     * Never returns null: an unknown name gives a fresh instance with its empty defaults, while a
     * known name gets the shared table and list.
     */
    public static CloudantSchema forName(String str) throws DriverException {
        String upperStr = str.toUpperCase();
        CloudantSchema endpoint = new CloudantSchema();
        if (definitionsByName.containsKey(upperStr)) {
            endpoint.definitions = definitionsByName.get(upperStr);
            // The initializer registers both tables under the same key, so a name found in the
            // definition table also has a metadata list.
            endpoint.metadata = metadataByName.get(upperStr);
        }

        return endpoint;
    }

    static {
        // Metadata is registered first. The definition table is then registered under "CLOUDANT"
        // before it is filled, which works because the map holds the same Hashtable object that
        // the following puts modify.
        initMetadata();
        Hashtable<String, String> cloudantDefinitions = new Hashtable<>();
        definitionsByName.put("Cloudant".toUpperCase(), cloudantDefinitions);
        // Keys ending in .RSD describe table-like resources with columns and per-method
        // operations, and keys ending in .RSB describe callable routines with inputs and outputs.
        // This entry exposes two read-only key columns and maps GET to cloudantadoSelect.
        cloudantDefinitions.put("DOCUMENTREVISIONS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\"><rsb:info title=\"DocumentRevisions\" description=\"Retrieves detailed metadata about document revisions in Cloudant, including information on revision identifiers, history, and conflicts. This allows you to track document changes over time and manage version control effectively.\" other:isInternal=\"true\"><attr name=\"DocumentId\" xs:type=\"string\" readonly=\"true\" description=\"The unique identifier of the Cloudant document. This value is required to locate the specific document whose revision history you want to query.\" key=\"true\" /><attr name=\"RevisionId\" xs:type=\"string\" readonly=\"true\" description=\"The identifier of a specific revision of the document. This value allows you to retrieve metadata for a particular version within the document\u2019s revision tree.\" key=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"cloudantadoSelect\" input=\"_input\" /></rsb:script></rsb:script>");
        // Connection-test table with no columns; it calls cloudantadoTestConnection and pushes
        // back the result.
        cloudantDefinitions.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:call op=\"cloudantadoTestConnection\"><rsb:push /></rsb:call></rsb:script>");
        // Generic data table that maps each method to one operation, passing the caller's input
        // along: GET to select, POST to insert, MERGE to update and DELETE to delete.
        cloudantDefinitions.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified SharePoint List. Normally you do not use this table directly. It is used when you access data from custom lists.\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"cloudantadoSelect\" input=\"_input\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"cloudantadoInsert\" input=\"_input\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"cloudantadoUpdate\" input=\"_input\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"cloudantadoDelete\" input=\"_input\" /></rsb:script></rsb:script>");
        // Lists indexes through the shared coreListIndexes operation, with TableName as its one
        // declared input.
        cloudantDefinitions.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
        // Describes a table's columns through cloudantadoSysTableColumns; the Required column
        // defaults to false.
        cloudantDefinitions.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_TableColumns\" description=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" /><attr name=\"Description\" desc=\"The description of the column.\" /><attr name=\"Required\" desc=\"If the value is required for inserts or not.\" xs:type=\"boolean\" default=\"false\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:call op=\"cloudantadoSysTableColumns\"><rsb:push /></rsb:call></rsb:script>");
        // GET lists tables, POST creates one and DELETE drops one, each through its own operation.
        cloudantDefinitions.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Tables\" description=\"This is a system table that provides a list of tables.\"><attr name=\"Id\" /><attr name=\"SchemaName\" /><attr name=\"CatalogName\" /><attr name=\"TableType#\" /><attr name=\"TableName\" desc=\"The name of the table.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"cloudantadoSysTables\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"cloudantadoCreateTable\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"cloudantadoDropTable\" /></rsb:script></rsb:script>");
        // Sets the four operation names and turns flexible schema off, then hands off to
        // coreCreateSchema and pushes its output item back to the caller.
        cloudantDefinitions.put("CREATESCHEMA.RSB", "<api:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><api:info title=\"CreateSchema\" description=\"Creates a schema definition of a table in Cloudant. Control column discovery with FlattenObjects, FlattenArrays, TypeDetectionScheme, and RowScanDepth.\"><input name=\"TableName\" description=\"Specify the name of the Cloudant table for which the schema will be created. This ensures that the generated schema reflects the structure of the selected dataset.\" required=\"true\" /><input name=\"FileName\" description=\"Provide the full file path and file name where the generated schema should be saved. If this value is not specified, the schema will instead be returned in the FileData or FileStream output. For example, 'C:\\\\Users\\\\User\\\\Desktop\\\\Cloudant\\\\schema.rsd'.\" other:ispath=\"true\" /><input name=\"SimplifyNames\" description=\"Indicate whether column names in the generated schema should be simplified for readability. When enabled (default), column names are shortened or adjusted to remove special characters.\" /><input name=\"FileStream\" description=\"Supply an output stream instance where the generated schema data will be written. This option is used only when FileName is not specified, allowing the schema to be consumed programmatically instead of being stored as a physical file.\" streamoutput=\"true\" /><output name=\"Result\" description=\"Shows whether the schema creation process completed successfully, confirming that the schema was generated and is available in the chosen output format.\" /><output name=\"FileData\" description=\"Returns the generated schema as a Base64-encoded string. This output is provided only if neither FileName nor FileStream was specified, allowing direct use or further processing of the schema without saving it to disk.\" /></api:info><api:set attr=\"GetOp\" value=\"cloudantadoSelect\" /><api:set attr=\"PostOp\" value=\"cloudantadoInsert\" /><api:set attr=\"MergeOp\" value=\"cloudantadoUpdate\" /><api:set attr=\"DeleteOp\" value=\"cloudantadoDelete\" /><api:set attr=\"rsdattr:flexibleschema\" value=\"false\" /><api:call op=\"coreCreateSchema\" out=\"toout\"><api:push item=\"toout\" /></api:call></api:script>");
        // Like the token routines below, names the routine through the operationName attribute and
        // routes it to the shared cloudantadoExecuteOperation call, then pushes back its output.
        cloudantDefinitions.put("GETDOCUMENTONREVISION.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetDocumentOnRevision\" description=\"Retrieves the full content of a Cloudant document as it existed in a specific revision. This enables you to view or work with the document\u2019s state at a particular point in its revision history.\"><input name=\"DatabaseName\" description=\"The name of the Cloudant database containing the document. This ensures the query is directed to the correct dataset.\" xs:type=\"string\" required=\"true\" /><input name=\"DocumentId\" description=\"The unique identifier of the document to be retrieved. This value specifies which document\u2019s revision will be accessed.\" xs:type=\"string\" required=\"true\" /><input name=\"RevisionId\" description=\"The identifier of the specific document revision to query. This value determines which version of the document is returned from Cloudant\u2019s revision history.\" xs:type=\"string\" required=\"true\" /><output name=\"*\" description=\"The complete set of fields and values contained in the document for the specified revision. This output reflects the document exactly as it existed at that revision point.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetDocumentOnRevision\" /><rsb:call op=\"cloudantadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
        cloudantDefinitions.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from IBM Cloud. The connection property ApiKey must be specified when calling this stored procedure.\"><input name=\"*\" /><output name=\"OAuthAccessToken\" description=\"The access token used for communication with IBM Cloud.\" /><output name=\"OAuthRefreshToken\" description=\"This output is deprecated due to deprecation of OAuth authscheme and will be removed in the next major version of the driver. The OAuth refresh token. This is the same as the access token in the case of IBM Cloud.\" /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token. A -1 denotes that it will not expire.' /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:call op=\"cloudantadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
        // Differs from the access-token routine by also setting isRefreshToken to True and
        // requiring an OAuthRefreshToken input.
        cloudantDefinitions.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"This stored procedure is deprecated due to deprecation of OAuth authscheme and will be removed in the next major version of the driver. Refreshes the OAuth access token used for authentication with IBM Cloud. The connection property ApiKey must be specified when calling this stored procedure.\"><input name=\"OAuthRefreshToken\" description=\"The refresh token returned from the original authorization code exchange.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" description='The authentication token returned from IBM CLoud. This can be used in subsequent calls to other operations for this particular service.' /><output name=\"OAuthRefreshToken\" description='A token that may be used to obtain a new access token.' /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token.' /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:set attr=\"isRefreshToken\" value=\"True\" /><rsb:call op=\"cloudantadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
        // Marked hidden. This entry and the trial-license entry both push coreInstallLicense and
        // differ only in their declared inputs.
        cloudantDefinitions.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
        cloudantDefinitions.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
        cloudantDefinitions.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
        // Declares no method block, only a NextPageToken column tagged as an extension.
        cloudantDefinitions.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");
    }

    /**
     * Registers the list under "CLOUDANT" before filling it; the map keeps the same reference, so
     * rows added afterwards are visible through it.
     */
    private static void initMetadata() {
        ArrayList list = new ArrayList<>();
        metadataByName.put("Cloudant".toUpperCase(), list);
        fillMetadata(list);
    }

    /**
     * Each row is a type tag followed by alternating attribute-name and value pairs. Here that is
     * "VIEW", then title, description and other:isInternal, matching the info attributes of the
     * DOCUMENTREVISIONS.RSD script.
     */
    private static void fillMetadata(List<String[]> vals) {
        vals.add(new String[]{"VIEW", "title", "DocumentRevisions", "description", "Retrieves detailed metadata about document revisions in Cloudant, including information on revision identifiers, history, and conflicts. This allows you to track document changes over time and manage version control effectively.", "other:isInternal", "true"});
    }
}
