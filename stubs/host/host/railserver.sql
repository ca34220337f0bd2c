-- Made-up data of the replacement railway server, beside the timetable (timetable/*.sql).
-- Class: fare = Base + PerKm * km; seats = Coaches * Berths in coaches named Coach1, Coach2 ...; RAC places;
-- ClerkCharge is the flat cancellation charge per passenger.
CREATE TABLE Class(Class TEXT PRIMARY KEY, Base INTEGER, PerKm REAL, Coach TEXT, Coaches INTEGER, Berths INTEGER, Rac INTEGER, ClerkCharge INTEGER);
INSERT INTO Class VALUES ('1A',300,3.30,'H',1,18,0,240),('2A',180,2.00,'A',1,46,4,200),('3A',120,1.40,'B',3,64,8,180),
    ('SL',40,0.55,'S',2,72,12,120),('CC',90,1.20,'C',6,78,0,180),('EC',200,2.50,'E',1,56,0,240),
    ('2S',15,0.30,'D',1,100,0,60),('FC',20,0.90,'F',1,40,0,60),('GEN',10,0.25,NULL,0,0,0,0);
-- Share in percent of each class's seats that a quota may book.
CREATE TABLE Quota(Quota TEXT PRIMARY KEY, Share INTEGER);
INSERT INTO Quota VALUES ('GN',70),('TQ',20),('LD',5),('SS',5);
-- Bookings; the journey date is DayOffset days from today. Places go in booking order (BookedAt);
-- a cancelled booking frees its places for the later ones.
CREATE TABLE Booking(PnrNumber TEXT PRIMARY KEY, TrainNumber TEXT, DayOffset INTEGER, FromCode TEXT, ToCode TEXT,
    Class TEXT, Quota TEXT, Passengers INTEGER, Cancelled INTEGER, BookedAt INTEGER);
INSERT INTO Booking VALUES
('2400000001','12951',3,'BCT','NDLS','SL','GN',60,0,1),('2400000002','12951',3,'ST','NDLS','SL','GN',40,0,2),
('2400000003','12951',3,'BCT','KOTA','SL','GN',6,1,3),('2400000004','12951',3,'BCT','NDLS','SL','GN',3,0,4),
('2400000005','12951',3,'BRC','NDLS','3A','GN',2,0,5),('2400000006','12001',1,'NDLS','BPL','CC','GN',4,0,6),
('2400000007','12951',3,'BCT','NDLS','SL','GN',8,0,7),('2400000008','12137',2,'CSMT','NDLS','2A','TQ',2,0,8);
-- Trains cancelled (EC), cancelled between FromCode and ToCode (EPC), rescheduled by Minutes (RS) or diverted between
-- FromCode and ToCode (DV) on today + DayOffset.
CREATE TABLE Cancellation(TrainNumber TEXT, DayOffset INTEGER, Type TEXT, Minutes INTEGER, FromCode TEXT, ToCode TEXT);
INSERT INTO Cancellation VALUES ('11057',0,'EC',NULL,NULL,NULL),('12952',0,'RS',150,NULL,NULL),
    ('12137',0,'DV',NULL,'BSL','BPL'),('12002',1,'RS',90,NULL,NULL),('12951',0,'EPC',NULL,'KOTA','NDLS');
CREATE TABLE BookingTrend(TrainNumber TEXT, SourceCode TEXT, DestCode TEXT, BookingClass TEXT, Fare TEXT, Availability TEXT, QuotaCode TEXT);
