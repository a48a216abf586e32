package net.teltaza.bettersql.example;

import net.teltaza.bettersql.SqlColumn;
import net.teltaza.bettersql.SqlColumnType;
import net.teltaza.bettersql.SqlResultSet;
import net.teltaza.bettersql.SqlStatement;
import net.teltaza.bettersql.SqlTable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Example {


	public static void main(String[] args) throws Exception {


		// Bukkit.getPlayer returns null when no online player has that name.
		Player target = Bukkit.getPlayer("ExamplePlayer");

		SqlTable table = new SqlTable("testtable");

		//Setup table
		table.setup(
				new SqlColumn("uuid", SqlColumnType.VARCHAR_36).setPrimary(),
				new SqlColumn("coins", SqlColumnType.INTEGER),
				new SqlColumn("kills", SqlColumnType.INTEGER)
		);

		//Get value with async consumer
		table.get("kills", "uuid", target.getUniqueId().toString(),
				obj -> ((Integer) obj).intValue());



		//Get SqlResultSet with async consumer
		table.get("uuid", target.getUniqueId().toString(), res -> {
			// Rows are read by index from zero to size() minus one.
			for (int i = 0; i < res.size(); i++) {
				int kills = (Integer) res.get("kills", i);
				int deaths = (Integer) res.get("deaths", i);
			}


		});

		//Put value
		//You don't have to check if the target exists
		// The method will check if exists and execute the right part
		table.put("coins", 100, "uuid", target.getUniqueId().toString());
		// Both puts run on the pool; the second sees the row inserted by the first only if that
		// one has finished.
		table.put("kills", 200, "uuid", target.getUniqueId().toString());


		//Or use raw sql
		table.executeResult(
				new SqlStatement("SELECT uuid FROM " + table.getName() + " WHERE MAX(coins)"),
				res -> {
					// Wraps the raw ResultSet for access by column name and row index.
					SqlResultSet set = new SqlResultSet(res);
					for(int i = 0; i <set.size(); i++){
						String s = (String) set.get("uuid",i);
					}

				}
		);



	}

}
